/*
 * Forwards every message to MainBrowserManager.dispatchMessage on the looper of the thread that
 * created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ManagerHandler extends Handler {
	final MainBrowserManager manager;

	ManagerHandler(MainBrowserManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		this.manager.dispatchMessage(message);
		super.handleMessage(message);
	}
}
