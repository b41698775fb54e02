/*
 * Callback interface that reports a change to the given page index.
 */
package unnamed;

public interface OnPageChangeListener {
    public void onPageChanged(int page);
}
