/*
 * Tracks the slide-off of a dismissed swipe, reporting state 1 on start and 3 on cancel. On end it
 * starts the owner's width collapse, which reports to the callback unless the interceptor stops
 * it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwipeStartListener extends AnimatorListenerAdapter {

	final SwipeDismissTouchListener owner;
	
	SwipeStartListener(SwipeDismissTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		this.owner.notifyDismissState(1);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		this.owner.notifyDismissState(3);
	}
	
    @Override
    public void onAnimationEnd(Animator animation) {
    	owner.animateCollapseSelf();
    }
}
