package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Timer;

import org.apache.http.HttpHost;

/**
 * Process-wide singleton that also passes the system HTTP proxy to a HostListener.
 */
public class TurboProxyManager extends TurboManager {
	private static TurboProxyManager instance;

	void notifyStatus() {
		callback.onStatus(isConnected(), getHost(), getPort());
	}

	void clearRetryTimer() {
		retryTimer = null;
	}

	public synchronized static TurboProxyManager getInstance() {
		if (instance == null)
			instance = new TurboProxyManager();
		return instance;
	}

	private ProxyNetworkReceiver networkReceiver = null;
	private boolean started = false;

	private HostListener hostListener;
	Timer retryTimer;

	final void applyHttpHost() {
		HttpHost host = ProxyUtils.getHttpProxy(context);
		hostListener.onHost(host);
	}

	/**
	 * Replaces any pending timer so that only one refresh is scheduled, one second out. Skipped
	 * when the proxy should not run.
	 */
	final void scheduleRetry() {
		if (!shouldRun())
			return;
		if (retryTimer != null)
			retryTimer.cancel();
		retryTimer = new Timer();
		retryTimer.schedule(new ProxyRefreshTask(this), 1000);
	}

	public void start(final Context context, boolean active, boolean fullMode,
			ImageQuality quality, TrafficListener trafficListener, HostListener hostListener) {
		// A second start only refreshes statistics, and its arguments are ignored.
		if (started) {
			StatsCollector.getInstance().update();
			return;
		}
		// The host listener is wrapped and passed to init as the status callback.
		super.init(context, active, fullMode, quality, new ProxyHostListener(
				this, hostListener), trafficListener);

		this.hostListener = hostListener;

		networkReceiver = new ProxyNetworkReceiver(this);
		context.registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		scheduleRetry();

		reconnect(active);
		started = true;
	}

	/**
	 * The host is reported first, and then the proxy is connected or disconnected.
	 */
	public void reconnect(boolean active) {
		applyHttpHost();
		setActive(active);
	}
}
