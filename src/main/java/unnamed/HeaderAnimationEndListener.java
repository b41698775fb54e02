package unnamed;

import android.view.animation.Animation;

/**
 * The new content has slid in: ExpandableView is no longer busy, and its listener hears that the
 * switch is done (65667103, as after a switch without animation).
 */
class HeaderAnimationEndListener extends AnimationListenerBase {
    final ExpandableView owner;

    HeaderAnimationEndListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.contentAnimating = false;
        if (owner.actionListener != null) {
            owner.actionListener.onAction(65667103);
        }
    }
}
