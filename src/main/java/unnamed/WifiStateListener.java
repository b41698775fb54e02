package unnamed;

import android.net.wifi.SupplicantState;

import java.util.List;

/** What the Wi-Fi list screen hears from the connection manager. */
interface WifiStateListener {
    void onWifiStateChanged();

    void onScanResults(List<AccessPoint> list);

    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onWifiDisabled();

    void onSupplicantStateChanged(SupplicantState state);

    void onAuthenticationError(AccessPoint accessPoint);
}
