/*
 * Tracks the snap-back animation run when a swipe is not dismissed. It reports dismiss state 1 on
 * start and 3 on cancel. On end it re-enables snap scrolling, clears the owner's dismissed flag
 * and reports state 2.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwipeRestoreListener extends AnimatorListenerAdapter {

	final SwipeDismissTouchListener owner;
	
	SwipeRestoreListener(SwipeDismissTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.notifyDismissState(1);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.notifyDismissState(3);
	}
	
    @Override
    public void onAnimationEnd(Animator animation) {
    	SnapScrollView.snapEnabled = true;
    	owner.dismissed = false;
    	owner.notifyDismissState(2);
    }
}
