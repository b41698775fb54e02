package unnamed;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * The footer has slid in: the content takes its layout for the shown footer.
 */
class FooterShowAnimationListener extends AnimationListenerBase {
    final ExpandableView owner;
    final FrameLayout.LayoutParams contentParams;

    FooterShowAnimationListener(ExpandableView owner, FrameLayout.LayoutParams contentParams) {
        this.owner = owner;
        this.contentParams = contentParams;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.footerAnimating = false;
        if (owner.contentView != null) {
            owner.contentView.setLayoutParams(contentParams);
            owner.contentView.requestLayout();
        }
    }
}
