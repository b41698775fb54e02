/*
 * Once the slide-out animation from SwipeDismissTouchListener.slideInTop ends, reports the view to
 * the callback, if one was given, with a null token.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

final class DismissCallbackListener extends AnimatorListenerAdapter {

	final SwipeCallback callback;
	final View view;
	
	DismissCallbackListener(SwipeCallback callback, View view) {
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (callback != null)
			callback.onSwiped(view, null);
	}

}
