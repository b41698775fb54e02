package unnamed;

import android.view.View;

/**
 * Like SwipeCollapseListener, but the callback gets a null token and no dismiss state is reported.
 */
final class CollapseEndListener extends AnimatorListenerAdapter2 {

	final SwipeCallback callback;
	final View view;
	final SnapLayoutParams layoutParams;
	
	CollapseEndListener(SwipeCallback callback, View view, SnapLayoutParams lp) {
		this.callback = callback;
		this.view = view;
		this.layoutParams = lp;
	}
	
    @Override
    public void onAnimationEnd(Animator2 animator) {
    	SnapScrollView.snapEnabled = true;
    	if (callback != null)
    		callback.onSwiped(view, null);
        ViewPropertyCompat.setAlpha(view, 0);
        ViewPropertyCompat.setTranslationX(view, 0);
        // Reset view presentation
        layoutParams.width = 0;
        view.setLayoutParams(layoutParams);
    }
}
