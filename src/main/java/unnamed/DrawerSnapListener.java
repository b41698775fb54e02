/*
 * Tracks a snap animator on SlidingPanel: while it runs, dragging is blocked and the panel is
 * marked closed. Ending or cancelling marks it open and re-enables dragging.
 */
package unnamed;

import android.animation.Animator;

/**
 * Animator listener for drawer snap transitions.
 */
class DrawerSnapListener
        implements Animator.AnimatorListener {

    final SlidingPanel owner;

    DrawerSnapListener(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
        owner.opened = false;
        SlidingPanel.dragAllowed = false;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
        owner.opened = true;
        SlidingPanel.dragAllowed = true;
        // Only a normal end refreshes the drawer; a cancel skips it.
        owner.refreshDrawer(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.animating = false;
        owner.opened = true;
        SlidingPanel.dragAllowed = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
