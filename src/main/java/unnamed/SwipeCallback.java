package unnamed;

import android.view.View;

/**
 * Notified when a swiped or slid-out view has been dismissed.
 */

public interface SwipeCallback {
	/**
	 * The token is the listener's own token after a swipe, and null after a slide-out.
	 */
	public void onSwiped(View view, Object token);
}
