/*
 * Finishes the width collapse that SwipeDismissTouchListener.collapseAndCallback starts. It
 * re-enables snap scrolling and reports the view to the callback with a null token. It then leaves
 * the view invisible, untranslated and zero width.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

final class CollapseEndListener extends AnimatorListenerAdapter {

	final SwipeCallback callback;
	final View view;
	final SnapLayoutParams layoutParams;
	
	CollapseEndListener(SwipeCallback callback, View view, SnapLayoutParams lp) {
		this.callback = callback;
		this.view = view;
		this.layoutParams = lp;
	}
	
    @Override
    public void onAnimationEnd(Animator animator) {
    	SnapScrollView.snapEnabled = true;
    	if (callback != null)
    		callback.onSwiped(view, null);
        view.setAlpha(0);
        view.setTranslationX(0);
        // Reset view presentation
        layoutParams.width = 0;
        view.setLayoutParams(layoutParams);
    }
}
