package unnamed;

import android.view.animation.Animation;

/**
 * The bottom slider has slid in; touches reach the screen again.
 */
class HeaderShowListener extends AnimationListenerBase {
    final ExpandableView owner;

    HeaderShowListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.bottomSliderShown = false;
    }
}
