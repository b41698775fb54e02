package unnamed;

import android.view.animation.Animation;

/**
 * The footer has slid out for full screen: it and its shadow leave the layout, and the full-screen
 * exit button comes in, as in a hide without animation.
 */
class FooterHideAnimationListener extends AnimationListenerBase {
    final ExpandableView owner;

    FooterHideAnimationListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.post(new Runnable() {
            @Override
            public void run() {
                owner.footerAnimating = false;
                owner.removeView(owner.footerView);
                owner.removeView(owner.footerShadowView);
                if (owner.fullScreenExitButtonView != null && owner.fullScreenExitButtonView.getParent() == null) {
                    owner.addView(owner.fullScreenExitButtonView);
                }
            }
        });
    }
}
