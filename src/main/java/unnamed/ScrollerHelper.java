/*
 * Wraps a Scroller that may be null: computeCurrX advances an unfinished scroll and returns its x
 * or else -1, and abortScroll stops it.
 */
package unnamed;

import android.widget.Scroller;

public class ScrollerHelper {
    private Scroller scroller;

    public int computeCurrX() {
        if (scroller != null && !scroller.isFinished() && scroller.computeScrollOffset()) {
            return scroller.getCurrX();
        }
        return -1;
    }

    public void abortScroll() {
        if (scroller != null) {
            scroller.abortAnimation();
        }
    }
}
