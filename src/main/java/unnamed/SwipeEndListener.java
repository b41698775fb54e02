package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Completes a dismiss when the off-card animation ends, by calling animateClose on the card's
 * swipeView.
 */
class SwipeEndListener extends AnimatorListenerAdapter {
    final SwipeTouchListener owner;

    SwipeEndListener(SwipeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.owner.animateClose(owner.owner.swipeView);
    }
}
