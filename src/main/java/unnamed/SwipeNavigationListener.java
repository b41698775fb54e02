/*
 * Turns flings on the speed dial container into forward or back actions for its action listener,
 * using a direction detected from both events and their velocities.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeNavigationListener extends GestureDetector.SimpleOnGestureListener {
    final SpeedDialContainer owner;

    SwipeNavigationListener(SpeedDialContainer owner) {
        this.owner = owner;
    }

    /**
     * Direction 1 goes forward and 2 goes back, each only when the screen scroller allows it and
     * an action listener exists. The fling is consumed only then.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any direction other than 1 or 2 falls through to return false.
        switch (WebViewTab.detectSwipeDirection(e1, e2, velocityX, velocityY)) {
            case 1:
                // Forward navigates only when the screen scroller reports its right edge.
                if (this.owner.screenScroller.isAtRightEdge() && this.owner.actionListener != null) {
                    this.owner.actionListener.handleAction(65536010);
                    CrashLogger.debug("NavigationView", "Actions.MenuBar.FORWARD_SWIPED");
                    return true;
                }
                break;
            case 2:
                // Back needs the left edge instead.
                if (this.owner.screenScroller.isAtLeftEdge() && this.owner.actionListener != null) {
                    this.owner.actionListener.handleAction(65536009);
                    CrashLogger.debug("NavigationView", "Actions.MenuBar.BACK_SWIPED");
                    return true;
                }
                break;
        }
        return false;
    }
}
