package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.zxing.client.result.WifiParsedResult;

/**
 * Joins the network a Wi-Fi QR code describes: turns Wi-Fi on, adds the network (open, WEP or
 * WPA by its type) once Wi-Fi is on (it turns on in the background; up to 10 s are waited) and
 * enables it. Returns whether the network was enabled.
 */
public class WifiConnectTask extends AsyncTask<WifiParsedResult, Void, Boolean> {
    private final WifiManager wifiManager;

    public WifiConnectTask(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    protected Boolean doInBackground(WifiParsedResult... params) {
        WifiParsedResult wifi = params[0];
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            for (int i = 0; i < 20 && !wifiManager.isWifiEnabled(); i++) {
                SystemClock.sleep(500);
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.getSsid() + "\"";
        config.hiddenSSID = wifi.isHidden();
        String type = wifi.getNetworkEncryption();
        String password = wifi.getPassword();
        if ("WPA".equalsIgnoreCase(type)) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if ("WEP".equalsIgnoreCase(type)) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
