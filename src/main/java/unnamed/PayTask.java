/*
 * Runs one payment off the calling thread. It waits on the owner's lock until service is set, then
 * calls Pay with the order text. It then unregisters the callback, unbinds the connection and
 * sends the result string to replyHandler under messageWhat. On any exception it does the same
 * cleanup, each step guarded, and sends the exception text instead, so the reply handler hears
 * back on failure too.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PayTask implements Runnable {
	
	PayTask(AlipayPayment owner, String orderInfo, int messageWhat,
			Handler replyHandler) {
		this.owner = owner;
		this.orderInfo = orderInfo;
		this.messageWhat = messageWhat;
		this.replyHandler = replyHandler;
	}

	final AlipayPayment owner;
	final String orderInfo;
	final int messageWhat;
	final Handler replyHandler;

	@Override
	public void run() {
		try {
			synchronized (this.owner.lock) {
				// A loop rather than a single check, so a spurious wakeup or an early notify waits
				// again until service is non-null.
				while (this.owner.service == null) {
					this.owner.lock.wait();
				}
			}
			// The callback is registered only for the duration of the Pay call.
			this.owner.service.registerCallback(this.owner.callback);

			String result = this.owner.service.Pay(this.orderInfo);

			Logger.debug(AlipayPayment.TAG, "After Pay: " + result);

			// Cleared before the reply is posted, so a new pay can start while this one unbinds.
			this.owner.busy = false;
			this.owner.service.unregisterCallback(this.owner.callback);
			this.owner.context.getApplicationContext().unbindService(
					this.owner.connection);// 解绑
			Message msg = new Message();
			msg.what = this.messageWhat;
			msg.obj = result;

			this.replyHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.busy = false;
			try {
				this.owner.service.unregisterCallback(this.owner.callback);
			} catch (Exception ignored) {
			}
			try {
				this.owner.context.getApplicationContext().unbindService(
						this.owner.connection);// 解绑
			} catch (Exception ignored) {
			}
			Message msg = new Message();

			msg.what = this.messageWhat;
			msg.obj = e.toString();

			this.replyHandler.sendMessage(msg);
		}
	}
}
