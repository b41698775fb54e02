/*
 * Requests a new layout of the container's first child, and does nothing when the container or
 * that child is null; the cast assumes the container is a ViewGroup.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

class LayoutRefreshRunnable
        implements Runnable {

    final SlidingPanel owner;

    LayoutRefreshRunnable(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
        if (owner.containerView != null) {
            View child = ((ViewGroup) owner.containerView).getChildAt(0);
            if (child != null)
                child.requestLayout();
        }
    }
}
