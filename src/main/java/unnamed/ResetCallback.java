/*
 * Callback told after a reset whether it ran and what the current page count is.
 */
package unnamed;

public interface ResetCallback {
    public void onReset(boolean whetherRun, int pageNum);
}
