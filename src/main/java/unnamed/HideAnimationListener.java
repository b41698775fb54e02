package unnamed;

import android.view.animation.Animation;

/**
 * The bottom slider has slid out: its popup is closed the way a hide without animation does it.
 */
class HideAnimationListener extends AnimationListenerBase {
    final ExpandableView owner;

    HideAnimationListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.post(new Runnable() {
            @Override
            public void run() {
                owner.hideBottomSlider(false);
            }
        });
    }
}
