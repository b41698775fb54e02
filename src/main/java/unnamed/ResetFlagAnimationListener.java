/*
 * Clears the panel's resetPending flag once the animation it listens to ends.
 */
package unnamed;

import android.view.animation.Animation;

class ResetFlagAnimationListener
        extends AnimationListenerBase {

    final SlidingPanel owner;

    ResetFlagAnimationListener(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.resetPending = false;
    }
}
