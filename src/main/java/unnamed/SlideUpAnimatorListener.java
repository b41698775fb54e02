package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The url bar has slid up out of sight: ExpandableView records it as hidden by its height.
 */
class SlideUpAnimatorListener extends AnimatorListenerAdapter {
    final ExpandableView owner;

    SlideUpAnimatorListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setUrlbarUnvisibelHeight(owner.headerView.getHeight());
    }
}
