/*
 * Callback that receives a single int each time a watched value changes.
 */
package unnamed;

public interface ValueListener {
    void onValueChanged(int value);
}
