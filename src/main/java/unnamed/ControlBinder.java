/*
 * Callback binder that ConnectTask hands to the service. Transactions arrive on a binder thread,
 * so shared fields are written under the controller lock and any work visible to the UI is posted
 * to the main handler. Code 3 adds traffic, code 6 stores reachability, code 7 flushes stats, and
 * code 8 posts the stats and token runnables.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

final class ControlBinder extends Binder {
	ControlBinder(ProxyController controller) {
		owner = controller;
	}
	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) {
		switch (code) {
		case 3:
			synchronized (owner) {
				// Counts accumulate until TrafficUpdater drains them. For example, reports of 100
				// and then 50 received bytes before a drain give 150.
				owner.rxBytes += data.readLong();
				owner.txBytes += data.readLong();
			}
			owner.handler.post(owner.trafficUpdater);
			return true;
		case 6:
			int r = data.readInt();
			synchronized (owner) {
				owner.reachability = r;
			}
			owner.handler.post(owner.stateUpdater);
			return true;
		case 7:
			synchronized (owner) {
				// The string is read only to advance the Parcel; its value is discarded.
				data.readString();
				owner.stats.flush();
			}
			return true;
		case 8:
			String id = data.readString();
			long bytesRx = data.readLong();
			long bytesTx = data.readLong();
			owner.handler.post(new StatsRunnable(this, id, bytesRx, bytesTx));
			owner.handler.post(new ResetRunnable(this, id));
			return true;
		default:
			// Unknown codes return false, so the transaction counts as not handled.
			return false;
		}
	}
	
	final ProxyController owner;
}
