/*
 * Public entry point for the proxy. init sets up preferences, traffic stats, settings and stats
 * collection. It creates the ProxyController singleton with this manager as owner and registers
 * NetworkReceiver for connectivity changes. setActive starts or stops the proxy, and a start
 * happens only when shouldRun holds. The controller calls back through onTraffic and reportStatus,
 * which forward to the listeners given to init. networkType and networkName remember the last
 * network so that a change can mark the proxy dirty.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class TurboManager {
	private boolean active, fullMode;
	private int quality;
	private TrafficListener trafficListener;
	protected ProxyCallback callback;

	static ProxyController proxyController;

	Context context;
	private boolean initialized = false;

	// Marks the proxy dirty when the network type or APN has changed.
	void updateNetwork() {
		String name = NetworkStateUtils.getNetworkExtraInfo(context);
		// A null extra info is treated as the name WIFI.
		if (name == null)
			name = "WIFI";
		int type = NetworkStateUtils.getNetworkType(context);
		// For example, a switch to a different APN with the same type still differs by name and
		// marks the proxy dirty.
		if (type != networkType || !name.equals(networkName)) {
			networkType = type;
			networkName = name;
			proxyController.markDirty();
		}
	}

	static void saveClientId(String id) {
		TurboPreferences.getInstance().putString("turbo_client_id", id);
	}

	/**
	 * After this, any connected network seen by updateNetwork counts as a change against type -1
	 * and an empty name.
	 */
	void resetNetwork() {
		networkType = -1;
		networkName = "";
	}

	static String loadClientId() {
		return TurboPreferences.getInstance().getString("turbo_client_id");
	}

	/**
	 * connect binds the service when needed; sendFlags acts only once a service is bound.
	 */
	private void restartIfNeeded() {
		if (!shouldRun())
			return;
		proxyController.connect();
		proxyController.sendFlags();
	}

	final void onTraffic(long rx, long tx) {
		trafficListener.onTraffic(rx, tx);
	}

	public void init(final Context c, boolean enabled, boolean full,
			ImageQuality imgQuality, ProxyCallback pc, TrafficListener tc) {
		// Second and later calls are ignored, including their listeners and settings.
		if (initialized)
			return;
		context = c;
		TurboPreferences.getInstance().init(context);
		TurboTrafficStats.getInstance().load(context);
		SettingsStore.getInstance().init(context);
		StatsCollector.getInstance().init(context);
		StatsCollector.getInstance().update();
		active = enabled;
		fullMode = full;
		// Only the level is kept; for example, LOW stores 2.
		quality = imgQuality.level;
		callback = pc;
		trafficListener = tc;
		proxyController = ProxyController.getInstance(context, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		NetworkReceiver receiver = new NetworkReceiver(this);
		context.registerReceiver(receiver, filter);

		initialized = true;
	}

	final void reportStatus(ProxyStatus status) {
		callback.onStatus(status.isActive(), status.host, status.port);
	}

	/**
	 * Disabling always disconnects, while enabling connects only when shouldRun holds.
	 */
	public void setActive(boolean enabled) {
		active = enabled;
		if (enabled)
			restartIfNeeded();
		else
			proxyController.disconnect();
	}

	public boolean isConnected() {
		return proxyController.isReady();
	}

	public String getHost() {
		return proxyController.getHost();
	}

	public int getPort() {
		return proxyController.getPort();
	}

	final int getQuality() {
		return quality;
	}

	final boolean isFullMode() {
		return fullMode;
	}

	final boolean isActive() {
		return active;
	}

	/**
	 * Requires the manager to be active, a network to be connected, no Wi-Fi connection and
	 * ProxyUtils.isLocalProxy to be false.
	 */
	final boolean shouldRun() {
		return active && NetworkStateUtils.isConnected(context)
				&& !NetworkStateUtils.isWifiConnected(context)
				&& !ProxyUtils.isLocalProxy(context);
	}

	int networkType;
	String networkName;
}
