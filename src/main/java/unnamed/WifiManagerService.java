/*
 * Tracks the device's Wi-Fi state and keeps a sorted list of access points built from saved
 * configurations and scan results, reporting changes to one WifiCallback. System events arrive
 * through the WifiEventListener methods, which refresh the cached WifiInfo and DetailedState and
 * post numbered messages to a WifiEventHandler that calls back into this class. Connection
 * attempts move an access point from the pending list to the connecting list, and then to
 * connectedAp. The disconnecting list marks access points whose disconnect was requested. Each
 * step arms or cancels a 20-second TimeoutCallback keyed by BSSID. The lock guards the callback
 * and the state field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiManagerService implements WifiEventListener {
	Context				context;
	private WifiManager	wifiManager;
	
	private ApStore		apStore;
	/**
	 * Written only under lock through setState. Other methods read it without the lock, so a
	 * reader may see a slightly stale value.
	 */
	WifiConnectionState	state			= WifiConnectionState.Disconnected;
	private boolean scanInProgress;
	/**
	 * Reset to false whenever a scan starts. While it is false, scheduleRefresh reports a finished
	 * scan after every pending rebuild.
	 */
	private AtomicBoolean scanResultPending = new AtomicBoolean(false);
	/**
	 * Set on every startWifiScan request, even one that finds a scan already running. It is
	 * consumed once in onScanResultsAvailable to push the new list to the store.
	 */
	private boolean forceRefresh;
	private WifiInfo wifiInfo;
	private DetailedState detailedState;
	
	private WifiCallback	callback;
	/**
	 * Always replaced with a new list, never changed in place. Callers of getApList therefore keep
	 * the snapshot they received.
	 */
	private ArrayList<AccessPoint> apList = new ArrayList<AccessPoint>(64);
	
	/**
	 * Access points the system reports as connecting, kept unique by BSSID. They are all cleared
	 * once a connection completes.
	 */
	private ArrayList<AccessPoint>			connectingAps			= new ArrayList<AccessPoint>(1);
	/**
	 * Access points this class asked to connect to, recorded before any system event confirms
	 * them.
	 */
	private ArrayList<AccessPoint> pendingConnectingAps = new ArrayList<AccessPoint>(1);
	/**
	 * Access points whose disconnect was requested. A later DISCONNECTED event for such a point is
	 * accepted even if WifiInfo does not show it.
	 */
	private ArrayList<AccessPoint> disconnectingAps = new ArrayList<AccessPoint>();
	AccessPoint connectingAp, connectedAp;
	private ApSelector		apSelector;

	/**
	 * Both maps hold at most one timeout per BSSID. The callbacks are borrowed from the matching
	 * pool and returned on removal.
	 */
	private HashMap<String, TimeoutCallback> connectedTimeouts = new HashMap<String, TimeoutCallback>();
	private HashMap<String, TimeoutCallback> connectingTimeouts = new HashMap<String, TimeoutCallback>();
	private CallbackPool<TimeoutCallback> connectedTimeoutPool = new CallbackPool<TimeoutCallback>(this,
			new TimeoutCallbackFactory(this));
	private CallbackPool<TimeoutCallback> connectingTimeoutPool = new CallbackPool<TimeoutCallback>(this,
			new TimeoutCallbackFactory(this));

	private BroadcastMonitor broadcastMonitor;
	/**
	 * Guards callback and state. Every notify method holds it while calling out, so callbacks must
	 * not block for long.
	 */
	private final byte[] lock = new byte[1];
	private Handler handler = new WifiEventHandler(this);

	private StateListener listener = new StateListenerImpl(this);

	/**
	 * Set by network and link events and at startup. The next scheduleRefresh clears it and
	 * rebuilds the list once.
	 */
	boolean refreshPending;

	/**
	 * The order matters. Initial state and connectedAp are set up before the broadcast listener is
	 * attached, and message 4 is posted with no delay so the first scheduleRefresh cycle starts at
	 * once.
	 */
	public WifiManagerService(Context context, ApStore store) {
		this.context = context;
		this.apStore = store;
		apStore.setListener(listener);

		wifiManager = WifiConnectionManager.getWifiManager(this.context);
		initWifiState();

		if (detailedState != null && detailedState == DetailedState.CONNECTED) {
			connectedAp = buildConnectedAccessPoint(wifiInfo, detailedState);
			Logger.log(TAG, "create connected AccessPoint : " + connectedAp);
		}

		// initialize components
		broadcastMonitor = new BroadcastMonitor(this.context);
		broadcastMonitor.setListener(this);
		refreshPending = true;
		handler.sendEmptyMessageDelayed(4, 0);
	}

	/**
	 * Any failure while reading network info is swallowed, which leaves state at its Disconnected
	 * default.
	 */
	private void initWifiState() {
		if (isWifiEnabled()) {
			try {
				NetworkInfo info = NetworkInfoUtil.getWifiNetworkInfo(context);
				wifiInfo = wifiManager.getConnectionInfo();
				detailedState = info.getDetailedState();
				if (info.isConnected()) {
					state = WifiConnectionState.Connected;
				} else {
					state = WifiConnectionState.fromWifiInfo(wifiInfo);
				}

			} catch (Throwable penetrable) {
			}
		} else {
			state = WifiConnectionState.Disabled;
		}
		Logger.log(TAG, "initWifiState " + state);
	}

	/**
	 * Attaches the first scan result whose SSID equals the access point's SSID. If no results can
	 * be read, the point is returned without one.
	 */
	private AccessPoint buildConnectedAccessPoint(WifiInfo info, DetailedState state) {
		AccessPoint ap = AccessPoint.fromWifiInfo(info, state);
		List<ScanResult> list = null;
		try {
			list = wifiManager.getScanResults();
		} catch (Throwable penetrable) {
		}

		if (list != null) {
			for (ScanResult result : list) {
				if (result.SSID.equals(ap.getSsid())) {
					ap.setScanResult(result);
					break;
				}
			}
		}
		return ap;
	}

	/**
	 * Message 10 carries the new callback so that the handler can replay the current state to it.
	 */
	public void setCallback(WifiCallback callback) {
		synchronized (lock) {
			this.callback = callback;
			handler.obtainMessage(10, callback).sendToTarget();
		}
	}

	/**
	 * The Disconnected and Disabling states make no call. An exception thrown by the callback is
	 * printed and does not propagate.
	 */
	private void notifyCurrentState(WifiCallback callback) {
		try {
			switch (state) {
				case Disabled:
					callback.onWifiDisabled();
					break;
				case Enabled:
					callback.onWifiEnabled();
					break;
				case Connecting:
					callback.onConnecting(connectingAp);
					break;
				case Connected:
					callback.onConnected(connectedAp);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the enum ordinal, so callers depend on the declaration order of WifiConnectionState.
	 */
	public int getStateCode() {
		synchronized (lock) {
			return state.ordinal();
		}
	}

	public void setState(WifiConnectionState state) {
		synchronized (lock) {
			this.state = state;
		}
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public AccessPoint getConnectedAp() {
		return connectedAp;
	}

	public List<AccessPoint> getApList() {
		return apList;
	}

	/**
	 * Drops any queued scan request and puts this one at the front, so only the latest
	 * refreshShare value takes effect.
	 */
	public void startScan(boolean refreshShare) {
		Logger.log(TAG, "startScan: refreshShare " + refreshShare);
		handler.removeMessages(5);
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(5, refreshShare));
	}

	/**
	 * Saved configurations come first. Each scan result with a non-empty SSID is then merged into
	 * every entry with that SSID, and `|=` makes sure every merge runs. An unmatched result
	 * becomes a new entry, which is also put in the lookup table. For example, with a saved "Home"
	 * network and scans "Home", "Cafe", "Cafe", "Home" merges, the first "Cafe" is added, and the
	 * second "Cafe" is offered to that new entry.
	 */
	private ArrayList<AccessPoint> collectAccessPoints() {
		ArrayList<AccessPoint> list = new ArrayList<AccessPoint>();
		ApLookupTable lookupTable = new ApLookupTable(this);

		// known configurations
		List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
		if (configList != null) {
			for (WifiConfiguration config : configList) {
				AccessPoint ap = AccessPoint.fromConfiguration(config);
				ap.updateState(wifiInfo, detailedState);
				list.add(ap);
				lookupTable.put(ap.getSsid(), ap);
			}
		}

		List<ScanResult> scanResults = null;
		try {
			scanResults = wifiManager.getScanResults();
		} catch (Throwable throwable) {
			Logger.log(TAG, throwable.getMessage());
		}
		if (scanResults != null) {
			for (ScanResult result : scanResults) {
				if (!TextUtils.isEmpty(result.SSID)) {
					boolean match = false;
					for (AccessPoint ap : lookupTable.get(result.SSID)) {
						match |= ap.mergeScanResult(result);
					}
					if (!match) {
						AccessPoint ap = AccessPoint.fromScanResult(result);
						list.add(ap);
						lookupTable.put(ap.getSsid(), ap);
					}
				}
			}
		}

		// Drops every entry whose level is still Integer.MAX_VALUE after the merge.
		Iterator<AccessPoint> iterator = list.iterator();
		while (iterator.hasNext()) {
			AccessPoint ap = iterator.next();
			if (ap.getLevel() == Integer.MAX_VALUE) {
				iterator.remove();
			}
		}

		return list;
	}

	/**
	 * A null preferredState keeps the previous detailedState. A failed getConnectionInfo keeps the
	 * previous wifiInfo. Either way, every listed access point is then re-evaluated.
	 */
	private void refreshConnectionInfo(DetailedState preferredState) {
		if (!isWifiEnabled()) {
			wifiInfo = null;
			detailedState = DetailedState.DISCONNECTED;
		} else {
			Logger.log(TAG, "    BEFORE " + describeWifiInfo(wifiInfo));
			try {
				wifiInfo = wifiManager.getConnectionInfo();
			} catch (Throwable penetrable) {
			}
			Logger.log(TAG, "    AFTER " + describeWifiInfo(wifiInfo));

			if (preferredState != null) {
				detailedState = preferredState;
			}
			
			for (AccessPoint ap : apList) {
				ap.updateState(wifiInfo, detailedState);
			}
		}
	}

	/**
	 * Created lazily on first use. It synchronizes on this object, not on lock.
	 */
	synchronized ApSelector getApSelector() {
		if (apSelector == null) {
			apSelector = new ApSelector(BaseWifiListActivity.getAppContext());
		}
		return apSelector;
	}

	/**
	 * Any earlier posting of the same callback object is removed first, so it runs at most once,
	 * CALLBACK_TIMEOUT after the last add.
	 */
	private void addConnectingTimeout(AccessPoint ap) {
		Logger.log(TAG, "add connecting time out callback " + ap);
		TimeoutCallback callback = connectingTimeoutPool.obtain();
		callback.setAccessPoint(ap);
		connectingTimeouts.put(ap.getBssid(), callback);
		handler.removeCallbacks(callback);
		handler.postDelayed(callback, CALLBACK_TIMEOUT);
	}

	/**
	 * The map entry is removed even when no callback was found, so the BSSID key never lingers.
	 */
	private void removeConnectingTimeout(AccessPoint ap) {
		if (ap != null) {
			TimeoutCallback callback = connectingTimeouts.get(ap.getBssid());
			if (callback != null) {
				Logger.log(TAG, "remove connecting time out callback " + ap.getSsid() + " mac = " + ap.getBssid());
				connectingTimeoutPool.recycle(callback);
				handler.removeCallbacks(callback);
			}

			connectingTimeouts.remove(ap.getBssid());
		}
	}

	private void clearConnectingTimeouts() {
		Logger.log(TAG, "clear connecting time out callback");
		for (TimeoutCallback callback : connectingTimeouts.values()) {
			connectingTimeoutPool.recycle(callback);
			handler.removeCallbacks(callback);
		}
		connectingTimeouts.clear();
	}

	/**
	 * Does nothing if a timeout already exists for this BSSID, so repeated CONNECTING events do
	 * not restart the 20-second window.
	 */
	private void addConnectedTimeout(AccessPoint ap) {
		if (!connectedTimeouts.containsKey(ap.getBssid())) {
			Logger.log(TAG, "add connected time out callback");
			TimeoutCallback callback = connectedTimeoutPool.obtain();
			callback.setAccessPoint(ap);
			connectedTimeouts.put(ap.getBssid(), callback);
			handler.removeCallbacks(callback);
			handler.postDelayed(callback, CALLBACK_TIMEOUT);
		}
	}

	final void removeConnectedTimeout(AccessPoint ap) {
		if (ap != null) {
			TimeoutCallback callback = connectedTimeouts.get(ap.getBssid());
			if (callback != null) {
				Logger.log(TAG, "remove connected time out callback " + ap);
				connectedTimeoutPool.recycle(callback);
				handler.removeCallbacks(callback);
			}

			connectedTimeouts.remove(ap.getBssid());
		}
	}

	private void clearConnectedTimeouts() {
		Logger.log(TAG, "clear connected time out callback");
		for (TimeoutCallback callback : connectedTimeouts.values()) {
			connectedTimeoutPool.recycle(callback);
			handler.removeCallbacks(callback);
		}
		connectedTimeouts.clear();
	}

	/**
	 * Returns false for null or for an access point already present by equals, so the list never
	 * holds duplicates.
	 */
	private boolean addDisconnectingAp(AccessPoint ap) {
		if (ap == null || disconnectingAps.contains(ap)) {
			return false;
		}

		return disconnectingAps.add(ap);
	}

	/**
	 * Removes every entry that matches the info, not just the first one.
	 */
	private boolean removeDisconnectingByInfo(WifiInfo info) {
		boolean result = false;
		if (info != null) {
			Iterator<AccessPoint> iterator = disconnectingAps.iterator();
			while (iterator.hasNext()) {
				AccessPoint ap = iterator.next();
				if (ap.matches(info)) {
					Logger.log(TAG, "remove disconnecting AccessPoint " + ap);
					iterator.remove();
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Removes all items equal to ap and reports whether any were found.
	 */
	private boolean removeDisconnectingAp(AccessPoint ap) {
		boolean result = false;
		if (ap != null) {
			Iterator<AccessPoint> iterator = disconnectingAps.iterator();
			while (iterator.hasNext()) {
				AccessPoint item = iterator.next();
				if (item.equals(ap)) {
					Logger.log(TAG, "remove disconnecting AccessPoint " + item);
					try {
						iterator.remove();
					} catch(Exception e) {
						e.printStackTrace();
					}
					result = true;
				}
			}
		}

		return result;
	}

	private boolean isDisconnectingAp(AccessPoint ap) {
		return ap == null ? false : disconnectingAps.contains(ap);
	}

	private void clearDisconnectingAps() {
		disconnectingAps.clear();
	}

	private void onAccessPointsChanged() {
	}

	private void addPendingConnectingAp(AccessPoint ap) {
		if (ap != null && !pendingConnectingAps.contains(ap)) {
			pendingConnectingAps.add(ap);
		}
	}

	private boolean removePendingByInfo(WifiInfo info) {
		boolean result = false;
		if (info != null && pendingConnectingAps != null) {
			Iterator<AccessPoint> iterator = pendingConnectingAps.iterator();
			while (iterator.hasNext()) {
				AccessPoint ap = iterator.next();
				if (ap.matches(info)) {
					Logger.log(TAG, "remove pending connecting AccessPoint " + ap);
					iterator.remove();
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Removes every pending entry with the given BSSID.
	 */
	private void removePendingByBssid(String bssid) {
		if (pendingConnectingAps != null) {
			Iterator<AccessPoint> iterator = pendingConnectingAps.iterator();
			while (iterator.hasNext()) {
				AccessPoint ap = iterator.next();
				if (ap.getBssid().equals(bssid)) {
					Logger.log(TAG, "remove pending connecting AccessPoint " + ap);
					iterator.remove();
				}
			}
		}
	}

	private void clearPendingConnectingAps() {
		pendingConnectingAps.clear();
	}

	/**
	 * Searches from the newest entry back. An entry matches if its BSSID equals the info's BSSID,
	 * or if its network id equals the info's network id. For example, a pending entry with a null
	 * BSSID but network id 5 matches info whose network id is 5.
	 */
	private AccessPoint findPendingAp(WifiInfo info) {
		if (info == null) {
			return null;
		}

		if (pendingConnectingAps != null) {
			for (int i = pendingConnectingAps.size() - 1; i >= 0; --i) {
				AccessPoint ap = pendingConnectingAps.get(i);
				String bssid = ap.getBssid();
				if ((bssid != null && bssid.equals(info.getBSSID()))
						|| (info != null && info.getNetworkId() == ap.getNetworkId())) {
					return ap;
				}
			}
		}

		return null;
	}

	final void onApListChanged() {
	}

	private boolean isConnectingAp(AccessPoint ap) {
		return containsConnectingBssid(ap.getBssid());
	}

	/**
	 * A null BSSID on an item never matches, so such items are invisible to addConnectingAp's
	 * duplicate check.
	 */
	private boolean containsConnectingBssid(String bssid) {
		boolean result = false;
		for (int i = 0; i < connectingAps.size(); ++i) {
			AccessPoint item = connectingAps.get(i);
			if (item != null && item.getBssid() != null && item.getBssid().equals(bssid)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Uses the same BSSID-or-network-id rule as findPendingAp, but returns the first match in
	 * insertion order.
	 */
	private AccessPoint findConnectingAp(WifiInfo info) {
		if (connectingAps == null || info == null) {
			return null;
		}

		for (AccessPoint ap : connectingAps) {
			if ((ap != null && ap.getBssid() != null && ap.getBssid().equals(info.getBSSID()))
					|| (info != null && ap != null && info.getNetworkId() == ap.getNetworkId())) {
				return ap;
			}
		}

		return null;
	}

	/**
	 * Refuses null and any access point whose BSSID is already in the connecting list.
	 */
	private boolean addConnectingAp(AccessPoint ap) {
		if (ap == null || isConnectingAp(ap)) {
			return false;
		}

		return connectingAps.add(ap);
	}

	private boolean removeConnectingByInfo(WifiInfo info) {
		boolean result = false;
		if (info != null) {
			Iterator<AccessPoint> iterator = connectingAps.iterator();
			while (iterator.hasNext() && info != null) {
				AccessPoint ap = iterator.next();
				if (ap.matches(info)) {
					Logger.log(TAG, "remove connecting AccessPoint " + ap);
					iterator.remove();
					result = true;
				}
			}
		}

		return result;
	}

	private void clearConnectingAps() {
		connectingAps.clear();
	}

	private void onConnectingApsChanged() {
	}

	/**
	 * Message 2 replaces any connect request already queued and jumps the queue.
	 */
	public void scheduleConnect(AccessPoint ap) {
		if (ap != null) {
			handler.removeMessages(2);
			handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2, ap));
		}
	}

	/**
	 * Cancels queued connects as well as earlier disconnects, so a disconnect always overrides a
	 * pending connect.
	 */
	public void scheduleDisconnect() {
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(3));
	}

	final void connectAp(AccessPoint ap) {
		if (ap != null) {
			// -1 signals that the selector could not start a connection. The access point is then
			// reported as disconnected right away.
			int NetworkId = getApSelector().connect(ap);

			if (NetworkId != -1) {
				this.connectingAp = ap;
				this.connectingAp.setSystemInitiated(false);

				// Removing the access point from the disconnecting list stops a stale disconnect
				// request from ending this new attempt. The pending entry and the connecting
				// timeout let later CONNECTING events recognise it.
				removeDisconnectingAp(connectingAp);
				addPendingConnectingAp(ap);
				onApListChanged();
				setState(WifiConnectionState.Connecting);
				addConnectingTimeout(ap);
				this.connectingAp.setNetworkId(NetworkId);
				notifyApConnecting(this.connectingAp);
			} else {
				notifyApDisconnected(ap);
			}
		}
	}

	/**
	 * With nothing tracked, it falls back to a plain system disconnect. Otherwise each tracked
	 * point that the selector disconnects is marked as disconnecting, which lets the DISCONNECTED
	 * branch of updateConnectingAp accept it.
	 */
	final void disconnectAp() {
		if (connectingAp == null && connectedAp == null) {
			wifiManager.disconnect();
		} else {
			if (connectingAp != null && getApSelector().disconnect(connectingAp)) {
				addDisconnectingAp(connectingAp);
				onAccessPointsChanged();
			}

			if (connectedAp != null && getApSelector().disconnect(connectedAp)) {
				addDisconnectingAp(connectedAp);
				onAccessPointsChanged();
			}
		}
	}

	/**
	 * Rebuilds the list and reports the scan as finished through the same callback used for
	 * failures.
	 */
	final void onScanDone() {
		scanInProgress = false;
		rebuildApList();
		notifyScanFailed();
	}

	/**
	 * A second request while a scan is running only updates forceRefresh. A false return or an
	 * exception from startScan clears the flag and reports at once, so a later request can try
	 * again.
	 */
	void startWifiScan(boolean refreshShare) {
		forceRefresh = refreshShare;
		if (!scanInProgress) {
			scanInProgress = true;
			scanResultPending.set(false);
			Logger.log(TAG, "WifiManager.startScan, set mForceRefreshShare " + forceRefresh);
			try {
				if (!wifiManager.startScan()) {
					scanInProgress = false;
					notifyScanFailed();
				}
			} catch (Throwable penetrable) {
				scanInProgress = false;
				notifyScanFailed();
			}
		}
	}

	/**
	 * Rebuilds only when a refresh is pending. In every case it re-posts message 4 one second
	 * later, replacing any queued copy, which keeps a single periodic refresh cycle running.
	 */
	final void scheduleRefresh() {
		if (refreshPending) {
			refreshPending = false;
			rebuildApList();

			if (!scanResultPending.get()) {
				notifyScanFailed();
			}
		}

		handler.removeMessages(4);
		handler.sendEmptyMessageDelayed(4, 1000);
	}

	void notifyCallback(WifiCallback callback) {
		notifyCurrentState(callback);
	}

	/**
	 * Saves the configuration only after a successful removal. The result reflects the removal
	 * alone.
	 */
	public boolean removeNetwork(int netId) {
		boolean result = wifiManager.removeNetwork(netId);
		if (result) {
			wifiManager.saveConfiguration();
		}
		return result;
	}

	/**
	 * Unlike removeNetwork, this returns the result of the save, so a failed save reports false.
	 */
	public boolean disableNetwork(int netId) {
		boolean result = wifiManager.disableNetwork(netId);
		if (result) {
			result = wifiManager.saveConfiguration();
		}
		return result;
	}

	/**
	 * Other states, such as enabling or unknown, are ignored.
	 */
	@Override
	public void onWifiStateChanged(int state) {
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			setState(WifiConnectionState.Enabled);
			handler.removeMessages(7);
			handler.sendEmptyMessage(7);
		} else if (state == WifiManager.WIFI_STATE_DISABLING) {
			setState(WifiConnectionState.Disabling);
		} else if (state == WifiManager.WIFI_STATE_DISABLED) {
			// The list is replaced with an empty one, the connected AP is cleared, and the info is
			// reset to DISCONNECTED, before message 9 is posted.
			setState(WifiConnectionState.Disabled);
			apList = new ArrayList<AccessPoint>(64);
			connectedAp = null;
			refreshConnectionInfo(DetailedState.DISCONNECTED);
			handler.removeMessages(9);
			handler.sendEmptyMessage(9);
		}
	}

	/**
	 * State.CONNECTING matches no case in updateConnectedAp, so that call only logs. The
	 * connecting point is chosen by updateConnectingAp.
	 */
	final void onConnecting() {
		updateConnectedAp(State.CONNECTING);
		updateConnectingAp(State.CONNECTING);
		if (connectingAp != null) {
			Logger.log(TAG, "connecting " + connectingAp);
			setState(WifiConnectionState.Connecting);
			notifyApConnecting(connectingAp);
		} else {
			Logger.log(TAG, "ignore null connecting AccessPoint");
		}
	}

	/**
	 * Skipped on one specific device model. Otherwise it re-enables each saved network whose
	 * status is 1 (WifiConfiguration.Status.DISABLED), and passes false so other networks stay
	 * enabled.
	 */
	private void enableSavedNetworks() {
		if ("samsung".equalsIgnoreCase(Build.BRAND) && "SM-N9006".equalsIgnoreCase(Build.MODEL)) {
			return;
		}
		if (wifiManager == null) {
			wifiManager = WifiConnectionManager.getWifiManager(context);
		}
		if (wifiManager != null) {
			List<WifiConfiguration> confList = wifiManager.getConfiguredNetworks();
			if (confList != null) {
				for (WifiConfiguration conf : confList) {
					if (conf != null) {
						if (-1 != conf.networkId && 1 == conf.status) {
							wifiManager.enableNetwork(conf.networkId, false);
						}
					}
				}
			}
		}
	}

	/**
	 * updateConnectedAp must run first because it looks up the connecting list, which
	 * updateConnectingAp(CONNECTED) then clears.
	 */
	final void onConnected() {
		updateConnectedAp(State.CONNECTED);
		updateConnectingAp(State.CONNECTED);

		AccessPoint ap = getConnectedAp();

		setState(WifiConnectionState.Connected);
		notifyApConnected(ap);

		Logger.log(TAG, "CONNECT " + ap);
		enableSavedNetworks();
	}

	/**
	 * The connecting point is finished first, while connectingAp still identifies the attempt, and
	 * then the connected point is dropped.
	 */
	final void onNetworkDisconnected() {
		Logger.log(TAG, "onNetworkDisconnected");
		updateConnectingAp(State.DISCONNECTED);
		updateConnectedAp(State.DISCONNECTED);
	}

	/**
	 * States other than connecting, connected and disconnected only refresh the cached info.
	 */
	@Override
	public void onNetworkStateChanged(NetworkInfo networkInfo) {
		Logger.log(TAG, "onNetworkStateChanged " + networkInfo.getState());
		Logger.log(TAG, "onNetworkStateChanged " + networkInfo.toString());

		refreshConnectionInfo(networkInfo.getDetailedState());

		if (networkInfo.getState() == State.CONNECTING) {
			handler.removeMessages(13);
			handler.sendEmptyMessage(13);
		} else if (networkInfo.getState() == State.CONNECTED) {
			handler.removeMessages(14);
			handler.sendEmptyMessage(14);
		} else if (networkInfo.getState() == State.DISCONNECTED) {
			handler.removeMessages(12);
			handler.sendEmptyMessage(12);
		}
	}

	/**
	 * The connecting point is looked up first in the pending list, then in the connecting list,
	 * and finally by BSSID in a freshly rebuilt list, where the last match wins and is flagged as
	 * system initiated. Once found, it moves from pending to connecting, and its connecting
	 * timeout is swapped for a connected timeout.
	 */
	private void updateConnectingAp(State state) {
		switch (state) {
			case CONNECTING: {
				if (wifiInfo != null) {
					AccessPoint ap = findPendingAp(wifiInfo);
					if (ap == null) {
						ap = findConnectingAp(wifiInfo);
						if (ap == null) {
							rebuildApList();

							if (apList != null) {
								for (AccessPoint item : apList) {
									if (item.getBssid() != null && item.getBssid().equals(wifiInfo.getBSSID())) {
										ap = item;
										Logger.log(TAG, "FIND connecting AccessPoint " + ap);
									}
								}
							}

							Logger.log(TAG, "NEW connecting AccessPoint " + ap);
							if (ap != null) {
								ap.setSystemInitiated(true);
							}
						}
					}

					if (ap != null) {
						this.connectingAp = ap;
						if (removePendingByInfo(wifiInfo)) {
							onApListChanged();
						}

						if (addConnectingAp(ap)) {
							onConnectingApsChanged();
						}

						removeConnectingTimeout(connectingAp);
						addConnectedTimeout(ap);
					}
				}

				break;
			}
			// Accepted when the info shows a disconnected supplicant and matches connectingAp, or
			// when connectingAp was marked as disconnecting. All tracking for it is then cleared
			// before the callback is told.
			case DISCONNECTED: {
				if (wifiInfo != null
						&& connectingAp != null
						&& (isDisconnected(wifiInfo) && connectingAp.matches(wifiInfo) || isDisconnectingAp(connectingAp))) {
					setState(WifiConnectionState.Disconnected);
					if (removeConnectingByInfo(wifiInfo)) {
						onConnectingApsChanged();
					}
					if (removePendingByInfo(wifiInfo)) {
						onApListChanged();
					}
					removeConnectedTimeout(connectingAp);
					removeConnectingTimeout(connectingAp);

					if (removeDisconnectingByInfo(wifiInfo)) {
						onAccessPointsChanged();
					}

					notifyApDisconnected(connectingAp);
					connectingAp = null;
				}

				break;
			}
			// A completed connection ends every attempt, so all connecting lists and both timeout
			// maps are emptied.
			case CONNECTED: {
				connectingAp = null;
				clearConnectingAps();
				clearConnectedTimeouts();
				clearConnectingTimeouts();
				clearPendingConnectingAps();
				break;
			}
		}

		Logger.log(TAG, "updateConnectingAccessPoint " + connectingAp);
	}

	/**
	 * A null info counts as disconnected.
	 */
	private boolean isDisconnected(WifiInfo info) {
		return info == null || WifiInfo.getDetailedStateOf(info.getSupplicantState()) == DetailedState.DISCONNECTED;
	}

	private static String describeWifiInfo(WifiInfo info) {
		StringBuilder builder = new StringBuilder();
		if (info == null) {
			builder.append("<none>");
		} else {
			builder.append("ssid ").append(info.getSSID()).append(" bssid ").append(info.getBSSID()).append(' ')
					.append(info.getSupplicantState()).append(' ').append(info.getNetworkId());
		}

		return builder.toString();
	}

	/**
	 * On CONNECTED it prefers the connecting point that matches wifiInfo. If there is none, it
	 * keeps an existing connectedAp, and only when that is also null does it build one from
	 * wifiInfo.
	 */
	private void updateConnectedAp(State state) {
		switch (state) {
			case DISCONNECTED: {
				if (connectedAp != null) {
					setState(WifiConnectionState.Disconnected);
					if (removeDisconnectingAp(connectedAp)) {
						onAccessPointsChanged();
					}
					notifyApDisconnected(connectedAp);
					connectedAp = null;
				}
				break;
			}
			case CONNECTED: {
				AccessPoint ap = findConnectingAp(wifiInfo);
				if (ap != null) {
					connectedAp = ap;
					if (wifiInfo != null) {
						connectedAp.setNetworkId(wifiInfo.getNetworkId());
					}
					connectedAp.updateState(wifiInfo, detailedState);
				} else if (connectedAp == null) {
					connectedAp = buildConnectedAccessPoint(wifiInfo, detailedState);
				}
				if (connectedAp != null) {
					clearConnectingAps();
				}
				break;
			}
		}

		Logger.log(TAG, "updateConnectedAccessPoint " + connectedAp);
	}

	/**
	 * scheduleRefresh rebuilds apList synchronously here, so refreshShares receives the list that
	 * includes the new results.
	 */
	@Override
	public void onScanResultsAvailable() {
		scanInProgress = false;
		refreshPending = true;
		scheduleRefresh();
		Logger.log(TAG, "scaned count: " + apList.size() + " mForceRefreshShare: " + forceRefresh);
		if (forceRefresh) {
			forceRefresh = false;
			apStore.refreshShares(apList);
		}
	}

	@Override
	public void onSupplicantStateChanged(SupplicantState supplicantState, int error) {
		// An authentication error counts against connectingAp only when the current BSSID equals
		// connectingAp's BSSID. Saved networks are re-enabled after any authentication error.
		if (error == WifiManager.ERROR_AUTHENTICATING) {
			if (connectingAp != null && wifiManager != null) {
				WifiInfo success = wifiManager.getConnectionInfo();
				if (success != null && !TextUtils.isEmpty(success.getBSSID())) {
					if (success.getBSSID().equals(connectingAp.getBssid())) {
						Logger.log(TAG, "onSupplicantStateChanged : " + connectingAp.getSsid());
						AccessPoint conAp = connectingAp;
						// The access point is kept in conAp because disconnectAp and later events
						// can change connectingAp.
						disconnectAp();
						if (conAp.isAddedByApp()) {//非手动添加
							removeNetwork(conAp.getNetworkId());
							ApRecord cts = apStore.getRecord(conAp);
							if (cts != null) {
								// Each failure adds one, and a count of 3 or more marks the access
								// point unusable. For example, a count of 2 becomes 3 and sets
								// usable to false.
								cts.failureCount++;
								if (cts.failureCount >= 3) {
									conAp.setUsable(false);
									apStore.updateAccessPoint(conAp);
								}
							}
						} else {
							disableNetwork(conAp.getNetworkId());
						}
						refreshPending = true;
						scheduleRefresh();

						handler.removeMessages(16);
						handler.obtainMessage(16, conAp).sendToTarget();
					}
				}
			}
			enableSavedNetworks();
		}
		// Before a connection is established, handshake states drive detailedState. Otherwise
		// detailedState is kept, and a DISCONNECTED supplicant ends the current access points.
		if (state != WifiConnectionState.Connected && isHandshakeState(supplicantState)) {
			refreshConnectionInfo(WifiInfo.getDetailedStateOf(supplicantState));
		} else {
			refreshConnectionInfo((DetailedState) null);
			if (supplicantState == SupplicantState.DISCONNECTED) {
				onNetworkDisconnected();
			}
		}

		handler.removeMessages(15);
		handler.obtainMessage(15, supplicantState).sendToTarget();
	}

	/**
	 * True for the authenticating, associating, associated and both handshake states, and false
	 * for every other state.
	 */
	@SuppressLint("NewApi")
	static boolean isHandshakeState(SupplicantState state) {
		boolean result = false;

		switch (state) {
			case AUTHENTICATING:
			case ASSOCIATING:
			case ASSOCIATED:
			case FOUR_WAY_HANDSHAKE:
				result = true;
				break;
			case GROUP_HANDSHAKE:
				result = true;
				break;
		}

		return result;
	}

	/**
	 * Only marks a refresh. The periodic scheduleRefresh rebuilds the list within about a second.
	 */
	@Override
	public void onWifiNetworkChanged() {
		refreshPending = true;
	}

	@Override
	public void onWifiLinkChanged() {
		refreshPending = true;
	}

	final void notifyEnabled() {
		synchronized (lock) {
			if (callback != null) {
				callback.onWifiEnabled();
			}
		}
	}

	final void notifyDisabled() {
		synchronized (lock) {
			if (callback != null) {
				callback.onWifiDisabled();
			}
		}
	}

	/**
	 * Calls onScanFinished. It also runs after successful rebuilds from onScanDone and
	 * scheduleRefresh, not only after failures.
	 */
	private void notifyScanFailed() {
		synchronized (lock) {
			if (callback != null) {
				callback.onScanFinished();
			}
		}
	}

	void notifyApConnected(AccessPoint ap) {
		if (ap != null) {
			synchronized (lock) {
				if (callback != null) {
					callback.onConnected(ap);
				}
			}
		}
	}

	void notifyApConnecting(AccessPoint ap) {
		if (ap != null) {
			synchronized (lock) {
				if (callback != null) {
					callback.onConnecting(ap);
				}
			}
		}
	}

	void notifyApDisconnected(AccessPoint ap) {
		if (ap != null) {
			synchronized (lock) {
				if (callback != null) {
					callback.onDisconnected(ap);
				}
			}
		}
	}

	void notifyApUpdated(AccessPoint ap) {
		if (ap != null) {
			synchronized (lock) {
				if (callback != null) {
					callback.onAccessPointUpdated(ap);
				}
			}
		}
	}

	/**
	 * The callback receives the enum ordinal, so it depends on the order of SupplicantState.
	 */
	void notifySupplicantState(SupplicantState supplicantState) {
		if (supplicantState != null) {
			synchronized (lock) {
				if (callback != null) {
					callback.onSupplicantStateChanged(supplicantState.ordinal());
				}
			}
		}
	}

	/**
	 * Share data is attached and the list is sorted before the field is swapped, so readers never
	 * see a half-built list.
	 */
	private void rebuildApList() {
		ArrayList<AccessPoint> list = collectAccessPoints();
		for (AccessPoint ap : list) {
			ap.setShareData(apStore.getShareData(ap));
		}

		if (list.size() > 1) {
			Collections.sort(list);
		}

		apList = list;
	}

	private static final String TAG = "WifiManagerService";
	/**
	 * 20 seconds in milliseconds, used for both connecting and connected timeouts.
	 */
	private static final int CALLBACK_TIMEOUT = 1000 * 20;
}
