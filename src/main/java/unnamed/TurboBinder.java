/*
 * Service-side binder that TurboService exposes. Code 1 starts the proxy from the handshake
 * Parcel, replies with the port and starts a poll thread. Code 5 records the network-changed flag
 * and updates a running proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

import com.opera.android.turbo.TurboService;

public final class TurboBinder extends Binder {
	public TurboBinder(TurboService service) {
		this.service = service;
	}
	
	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) {
		switch (code) {
		case 1:
			// The six strings are read in the order ConnectTask writes them, and the callback
			// binder is read after them.
			TurboService.setPort(service, TurboService.startProxy(service, data.readString(),
					data.readString(), data.readString(),
					data.readString(), data.readString(),
					data.readString()));
			reply.writeInt(TurboService.getPort(service));
			TurboService.setCallback(service, data.readStrongBinder());
			// With a port of 0 or less no poll thread starts, and ConnectTask still receives that
			// port to apply.
			if (TurboService.getPort(service) <= 0)
				return true;
			TurboService.setPollThread(service, new PollThread(this, "poll"));
			TurboService.getPollThread(service).start();
			return true;
		case 5:
			// The flag is the controller's dirty value, 1 or 0; the proxy is updated only when it
			// already has a positive port.
			service.setNetworkChanged(data.readInt());
			if (TurboService.getPort(service) > 0) {
				TurboService.updateProxy(service, TurboService.getPort(service));
			}
			return true;
		default:
			return false;
		}
	}
	
	final TurboService service;
}
