/*
 * Animation listener that posts a GridResetRunnable on the container when the drop shift animation
 * ends. The reset therefore runs in a later pass of the message loop rather than inside the
 * callback.
 */
package unnamed;

import android.view.animation.Animation;

class GridAnimationEndListener implements Animation.AnimationListener {
    final GridAnimationRunnable parent;

    GridAnimationEndListener(GridAnimationRunnable parent) {
        this.parent = parent;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.parent.owner.post(new GridResetRunnable(this));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
