package unnamed;

/**
 * When the view has returned, re-enables snap scrolling, clears the drag flag and reports state 2.
 */
class SwipeRestoreListener extends AnimatorListenerAdapter2 {

	final SwipeDismissTouchListener owner;
	
	SwipeRestoreListener(SwipeDismissTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator2 animation) {
		owner.notifyDismissState(1);
	}

	@Override
	public void onAnimationCancel(Animator2 animation) {
		owner.notifyDismissState(3);
	}
	
    @Override
    public void onAnimationEnd(Animator2 animation) {
    	SnapScrollView.snapEnabled = true;
    	owner.dismissed = false;
    	owner.notifyDismissState(2);
    }
}
