/*
 * Background handshake that runs after the proxy service binds. It packs the client id,
 * authorization, cache path, device model, SIM codes and the callback binder into a Parcel and
 * sends transaction 1. On success it applies the port from the reply and queues the current
 * settings as control commands.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;

final class ConnectTask extends AsyncTask<Void, Void, Void> {
	
	ConnectTask(ProxyController controller) {
		owner = controller;
	}
	
	@Override
	protected final Void doInBackground(Void... args) {
		return handshake();
	}
	
	private Void handshake() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The write order must match TurboBinder's reads: six strings, then the callback
			// binder.
			request.writeString(owner.clientId);
			request.writeString(owner.buildAuthorization());
			request.writeString(owner.cachePath);
			request.writeString(Build.MODEL);
			request.writeString(SimOperatorInfo.getSimMcc(owner.context));
			request.writeString(SimOperatorInfo.getSimMnc(owner.context));
			request.writeStrongBinder(owner.binderCallback);
			// Holding serviceLock keeps the binder from being swapped or nulled during the call
			// and the follow-up commands.
			synchronized (owner.serviceLock) {
				if (owner.service == null
						|| !owner.service.transact(1, request, reply, 0))
					return null;
				// applyPort must come first, because enqueueCommand refuses real commands while
				// the port is not positive.
				owner.applyPort(reply.readInt());
				owner.sendImagesSetting();
				owner.sendWebpSupport();
				owner.sendFeatures();
				owner.sendConciseSetting();
			}
		} catch (RemoteException ex) {
		} finally {
			request.recycle();
			reply.recycle();
			// Cleared in every outcome, including failure, so a later connect() can bind again.
			owner.connecting = false;
		}
		return null;
	}
	
	final ProxyController owner;
}
