/*
 * Lazily creates and reuses one Handler bound to the main Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
	private static Handler mainHandler = null;

	public static Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
