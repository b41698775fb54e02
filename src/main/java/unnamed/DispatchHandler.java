/*
 * Handler for SchemeDispatcher: each delivered message first lets the dispatcher remove its
 * pending URL, which ends duplicate suppression for that URL.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler {
	final SchemeDispatcher owner;

	DispatchHandler(SchemeDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		this.owner.removePending(message);
		super.handleMessage(message);
	}
}
