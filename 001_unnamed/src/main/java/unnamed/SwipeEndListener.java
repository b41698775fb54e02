package unnamed;

/**
 * Completes a dismiss when the off-card animation ends, by calling finishSwipe on the card's
 * swipeView.
 */
class SwipeEndListener extends AnimatorListenerAdapter2 {
    final SwipeTouchListener owner;

    SwipeEndListener(SwipeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        owner.owner.finishSwipe(owner.owner.swipeView);
    }
}
