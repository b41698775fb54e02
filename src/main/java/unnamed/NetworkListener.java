package unnamed;

import java.util.EventListener;

public interface NetworkListener extends EventListener {
	/**
	 * Both callbacks receive the state read once at dispatch. networkClass comes from
	 * getNetworkType.
	 */
	void onConnectivityChanged(boolean networkIsAvailable, int networkClass);

	void onScreenOn(boolean networkIsAvailable, int networkClass);
}
