/*
 * Consulted before a collapse: returning true from canDismiss makes both collapse methods return
 * without animating.
 */
package unnamed;

import android.view.View;

public interface SwipeInterceptor {
	public boolean canDismiss(View view);
}
