package unnamed;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

/**
 * Wi-Fi link states WifiManagerService tracks; the ordinal is the state code it reports.
 */
public enum WifiConnectionState {
    Disabling, Disabled, Enabled, Connecting, Connected, Disconnected;

    /** For Wi-Fi that is on but not connected: a handshake in progress counts as Connecting. */
    public static WifiConnectionState fromWifiInfo(WifiInfo info) {
        if (info == null) {
            return Enabled;
        }
        SupplicantState s = info.getSupplicantState();
        switch (s) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
                return Connecting;
            default:
                return Enabled;
        }
    }
}
