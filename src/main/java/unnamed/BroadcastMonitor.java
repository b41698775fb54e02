package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

/**
 * Listens to the platform's Wi-Fi broadcasts (state, network, scan results, supplicant, saved
 * networks, signal) from the moment a listener is set, and hands each to that listener.
 */
class BroadcastMonitor extends BroadcastReceiver {
    private final Context context;
    private WifiEventListener listener;

    BroadcastMonitor(Context context) {
        this.context = context;
    }

    void setListener(WifiEventListener listener) {
        if (this.listener == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            context.registerReceiver(this, filter);
        }
        this.listener = listener;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        WifiEventListener l = listener;
        String action = intent.getAction();
        if (l == null || action == null) {
            return;
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            l.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            l.onNetworkStateChanged((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            l.onScanResultsAvailable();
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            l.onSupplicantStateChanged((SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE),
                    intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0));
        } else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
            l.onWifiNetworkChanged();
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            l.onWifiLinkChanged();
        }
    }
}
