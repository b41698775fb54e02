package unnamed;

import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;

/** The platform's Wi-Fi broadcasts, as BroadcastMonitor hands them on. */
interface WifiEventListener {
    void onWifiStateChanged(int state);

    void onNetworkStateChanged(NetworkInfo networkInfo);

    void onScanResultsAvailable();

    /** error is WifiManager.ERROR_AUTHENTICATING when the supplicant reports one, else 0. */
    void onSupplicantStateChanged(SupplicantState supplicantState, int error);

    void onWifiNetworkChanged();

    void onWifiLinkChanged();
}
