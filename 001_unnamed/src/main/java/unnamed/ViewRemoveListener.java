package unnamed;

import android.view.View;

/**
 * When the animation ends, reports the removed view to the card listener and clears swipeView.
 * With no listener set, swipeView is left as it is.
 */
class ViewRemoveListener extends AnimatorListenerAdapter2 {
    final SwipeCardView owner;
    final View view;

    ViewRemoveListener(SwipeCardView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        if (owner.listener != null) {
            owner.listener.onCardRemoved(view);
            owner.swipeView = null;
        }
    }
}
