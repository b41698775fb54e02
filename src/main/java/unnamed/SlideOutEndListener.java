/*
 * Runs when a slide-out animation ends and passes its stored view, callback and interceptor to
 * collapseAndCallback, which animates the view's width down to zero.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

/**
 * After the slide-out, collapses the view. endCallback is the interceptor that is consulted first.
 */
final class SlideOutEndListener extends AnimatorListenerAdapter {
	
	final View view;
	final SwipeCallback callback;
	final SwipeInterceptor endCallback;
	
	SlideOutEndListener(View view, SwipeCallback callback, SwipeInterceptor endCallback) {
		this.view = view;
		this.callback = callback;
		this.endCallback = endCallback;
	}
	
    @Override
    public void onAnimationEnd(Animator animation) {
        // Nothing collapses when the callback is null or when the interceptor's canDismiss returns
        // true.
        SwipeDismissTouchListener.collapseAndCallback(
                view,
                callback,
                endCallback);
    }
}
