package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Connects to and disconnects from an access point through WifiManager: a saved network is enabled
 * by its id; otherwise a configuration is added from the access point's SSID, security and password
 * (the access point is then marked as added by the app).
 */
class ApSelector {
    private final WifiManager wifiManager;

    ApSelector(Context context) {
        wifiManager = WifiConnectionManager.getWifiManager(context);
    }

    /** Returns the network id being connected, or -1. */
    int connect(AccessPoint ap) {
        int networkId = ap.getConfig() != null ? ap.getConfig().networkId : -1;
        if (networkId == -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ap.getSsid() + "\"";
            String password = ap.getPassword();
            switch (ap.getSecurity()) {
                case AccessPoint.SECURITY_NONE:
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
                case AccessPoint.SECURITY_WEP:
                    if (TextUtils.isEmpty(password)) {
                        return -1;
                    }
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    config.wepKeys[0] = "\"" + password + "\"";
                    config.wepTxKeyIndex = 0;
                    break;
                case AccessPoint.SECURITY_PSK:
                    if (TextUtils.isEmpty(password)) {
                        return -1;
                    }
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    config.preSharedKey = "\"" + password + "\"";
                    break;
                default:
                    return -1;
            }
            networkId = wifiManager.addNetwork(config);
            if (networkId == -1) {
                return -1;
            }
            ap.setAddedByApp(true);
        }
        if (!wifiManager.enableNetwork(networkId, true)) {
            return -1;
        }
        wifiManager.reconnect();
        return networkId;
    }

    /** Drops the network the access point is on; returns whether the system took the request. */
    boolean disconnect(AccessPoint ap) {
        if (ap.getNetworkId() != -1) {
            wifiManager.disableNetwork(ap.getNetworkId());
        }
        return wifiManager.disconnect();
    }
}
