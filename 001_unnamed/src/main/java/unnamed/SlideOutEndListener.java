package unnamed;

import android.view.View;

/**
 * After the slide-out, collapses the view. endCallback is the interceptor that is consulted first.
 */
final class SlideOutEndListener extends AnimatorListenerAdapter2 {
	
	final View view;
	final SwipeCallback callback;
	final SwipeInterceptor endCallback;
	
	SlideOutEndListener(View view, SwipeCallback callback, SwipeInterceptor endCallback) {
		this.view = view;
		this.callback = callback;
		this.endCallback = endCallback;
	}
	
    @Override
    public void onAnimationEnd(Animator2 animation) {
        SwipeDismissTouchListener.collapseAndCallback(
                view,
                callback,
                endCallback);
    }
}
