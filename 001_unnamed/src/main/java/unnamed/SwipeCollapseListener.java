package unnamed;

/**
 * After the collapse, calls back with the listener's token and reports state 2. The view is then
 * left transparent at width 0.
 */
class SwipeCollapseListener extends AnimatorListenerAdapter2 {

	final SwipeDismissTouchListener owner;
	final SnapLayoutParams layoutParams;
	
	SwipeCollapseListener(SwipeDismissTouchListener owner, SnapLayoutParams layoutParams) {
		this.owner = owner;
		this.layoutParams = layoutParams;
	}
	
    @Override
    public void onAnimationEnd(Animator2 animation) {
    	SnapScrollView.snapEnabled = true;
    	if (owner.callback != null)
    		owner.callback.onSwiped(owner.view, owner.token);
        owner.notifyDismissState(2);
        ViewPropertyCompat.setAlpha(owner.view, 0);
        ViewPropertyCompat.setTranslationX(owner.view, 0);
        // Reset view presentation
        layoutParams.width = 0;
        owner.view.setLayoutParams(layoutParams);
    }
}
