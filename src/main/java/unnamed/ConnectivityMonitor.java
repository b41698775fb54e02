/*
 * Fans connectivity-change and screen-on broadcasts out to registered NetworkListeners through one
 * static receiver. addListener creates the set on its first call and adds the listener. It
 * registers the receiver on the application context, but only while it is unregistered. Each
 * broadcast reads network type and availability once in dispatch and passes the same pair to every
 * listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Collection;
import java.util.HashSet;

public class ConnectivityMonitor {

	/**
	 * A raw HashSet, so adding the same listener object twice keeps one entry. It stays null until
	 * the first addListener, which is also the only path that registers the receiver.
	 */
	private static Collection listeners;
	private static boolean receiverRegistered = false;
	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dispatch(context, intent.getAction());
		}
	};

	static void dispatch(Context c, String action) {
		int networkClass;
		boolean isConnected;
		// Any exception, including one thrown by a listener, skips the remaining listeners and is
		// printed only when StatAgent.isDebug is true.
		try {
			networkClass = ReportUtils.getNetworkType(c);
			isConnected = ReportUtils.isNetworkAvailable(c);
			for (NetworkListener listener : (Collection<NetworkListener>) listeners) {
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					listener.onConnectivityChanged(isConnected, networkClass);
				} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
					listener.onScreenOn(isConnected, networkClass);
				}
			}
		} catch (Exception e) {
			if (StatAgent.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	private static void registerReceiver(Context c) {
		ReportUtils.logDebug("BM", "StartRegisterReceiver:" + receiverRegistered + ",listeners.size:" + listeners.size());
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			c.getApplicationContext().registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		ReportUtils.logDebug("BM", "EndRegisterReceiver:" + receiverRegistered + ",listeners.size:" + listeners.size());
	}

	public static void addListener(Context c, NetworkListener listener) {
		if (listeners == null) {
			listeners = new HashSet();
		}
		listeners.add(listener);
		registerReceiver(c);
	}

}
