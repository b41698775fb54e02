/*
 * Declares one callback that receives the new index on change.
 */
package unnamed;

public interface IndexListener {
    public void onIndexChanged(int index);
}
