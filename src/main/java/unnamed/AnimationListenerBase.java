package unnamed;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks; subclasses override only the ones they need.
 */
class AnimationListenerBase implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
