/*
 * Ends the collapse that SwipeStartListener triggers after a swipe dismissal. It re-enables snap
 * scrolling, reports the owner's view and token to its callback and notifies dismiss state 2. It
 * then leaves the view invisible, untranslated and zero width.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwipeCollapseListener extends AnimatorListenerAdapter {

	final SwipeDismissTouchListener owner;
	final SnapLayoutParams layoutParams;
	
	SwipeCollapseListener(SwipeDismissTouchListener owner, SnapLayoutParams layoutParams) {
		this.owner = owner;
		this.layoutParams = layoutParams;
	}
	
    @Override
    public void onAnimationEnd(Animator animation) {
    	SnapScrollView.snapEnabled = true;
    	if (owner.callback != null)
    		owner.callback.onSwiped(owner.view, owner.token);
        owner.notifyDismissState(2);
        owner.view.setAlpha(0);
        owner.view.setTranslationX(0);
        // Reset view presentation
        layoutParams.width = 0;
        owner.view.setLayoutParams(layoutParams);
    }
}
