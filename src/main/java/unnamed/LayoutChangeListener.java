/*
 * Global layout callback for an ExpandableView: when a refresh is pending and the site is not
 * flagged special, it marks the layout listener as paused and reschedules the view's delayed hide
 * task.
 */
package unnamed;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExpandableView owner;

    LayoutChangeListener(ExpandableView expandableView) {
        owner = expandableView;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.pendingRefresh && !owner.specialSite) {
            owner.layoutListenerPaused = true;
            // Removing the queued hide first means that repeated layouts restart the delay instead
            // of stacking several hides.
            owner.removeCallbacks(owner.delayedHideTask);
            owner.postDelayed(owner.delayedHideTask, ExpandableView.animationDuration);
        }
    }
}
