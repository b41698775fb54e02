/*
 * ServiceConnection for the TurboService bind. On connect it stores the binder under serviceLock
 * and starts the ConnectTask handshake on the thread pool. On disconnect it flushes stats, drops
 * the binder and sets the port to -1. That clears the way for the next connect() and posts a
 * status report.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ProxyServiceConnection implements ServiceConnection {
	ProxyServiceConnection(ProxyController controller) {
		this.owner = controller;
	}
	@Override
	public final void onServiceConnected(ComponentName className, IBinder svc) {
		synchronized (this.owner.serviceLock) {
			this.owner.service = svc;
		}
		new ConnectTask(this.owner)
				.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		synchronized (this.owner) {
			this.owner.stats.flush();
		}
		synchronized (this.owner.serviceLock) {
			this.owner.service = null;
		}
		this.owner.applyPort(-1);
	}
	
	final ProxyController owner;
}
