/*
 * Keeps SlidingPanel's animating and opened flags and the shared dragAllowed flag in step with an
 * animator. Dragging is blocked while it runs; at the end the panel is marked closed and dragging
 * is allowed again.
 */
package unnamed;

import android.animation.Animator;

/**
 * Animator listener for drag-open transitions.
 */
class DrawerAnimatorListener
        implements Animator.AnimatorListener {

    final SlidingPanel owner;

    DrawerAnimatorListener(SlidingPanel slidingPanel) {
        owner = slidingPanel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
        owner.opened = true;
        SlidingPanel.dragAllowed = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
        owner.opened = false;
        SlidingPanel.dragAllowed = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        owner.animating = false;
        // A cancelled run snaps the content back to zero translation and leaves the panel marked
        // open.
        if (owner.contentView != null)
            owner.contentView.setTranslationY(0.0F);
        owner.opened = true;
        SlidingPanel.dragAllowed = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
