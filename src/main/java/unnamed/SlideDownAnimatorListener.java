package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The url bar has slid back down: it counts as visible again and the content moves below it.
 */
class SlideDownAnimatorListener extends AnimatorListenerAdapter {
    final ExpandableView owner;

    SlideDownAnimatorListener(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setUrlbarUnvisibelHeight(0);
        owner.setUrlBarVisible(true);
    }
}
