package unnamed;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The free Wi-Fi screens' one entry to Wi-Fi: owns the WifiManagerService (made on first use over
 * the application context), hands its reports on to the screen's WifiStateListener and splits its
 * list into free networks (open or with a shared password) and locked ones.
 */
public class WifiConnectionManager implements WifiCallback {
    private static WifiConnectionManager instance;

    private final WifiManager wifiManager;
    private final WifiManagerService service;
    private WifiStateListener listener;

    private WifiConnectionManager(Context context) {
        wifiManager = getWifiManager(context);
        service = new WifiManagerService(context, new ApStore());
        service.setCallback(this);
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiConnectionManager getInstance() {
        if (instance == null) {
            instance = new WifiConnectionManager(BaseWifiListActivity.getAppContext());
        }
        return instance;
    }

    public void addListener(WifiStateListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    public void startScan() {
        service.startScan(true);
    }

    public void connect(AccessPoint ap) {
        service.scheduleConnect(ap);
    }

    public boolean removeNetwork(int networkId) {
        return service.removeNetwork(networkId);
    }

    public WifiConnectionState getConnectionState() {
        return WifiConnectionState.values()[service.getStateCode()];
    }

    public boolean isConnected() {
        return getConnectionState() == WifiConnectionState.Connected;
    }

    public AccessPoint getConnectedAccessPoint() {
        return service.getConnectedAp();
    }

    public AccessPoint getConnectingAccessPoint() {
        return service.connectingAp;
    }

    public List<AccessPoint> getFreeList() {
        return split(true);
    }

    public List<AccessPoint> getLockedList() {
        return split(false);
    }

    private List<AccessPoint> split(boolean free) {
        List<AccessPoint> result = new ArrayList<AccessPoint>();
        for (AccessPoint ap : service.getApList()) {
            if (ap.isFree() == free) {
                result.add(ap);
            }
        }
        return result;
    }

    @Override
    public void onWifiEnabled() {
        if (listener != null) {
            listener.onWifiStateChanged();
        }
    }

    @Override
    public void onWifiDisabled() {
        if (listener != null) {
            listener.onWifiDisabled();
        }
    }

    @Override
    public void onConnecting(AccessPoint ap) {
        if (listener != null) {
            listener.onConnecting();
        }
    }

    @Override
    public void onConnected(AccessPoint ap) {
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected(AccessPoint ap) {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /** The service reports an access point only after its password failed. */
    @Override
    public void onAccessPointUpdated(AccessPoint ap) {
        if (listener != null) {
            listener.onAuthenticationError(ap);
        }
    }

    @Override
    public void onScanFinished() {
        if (listener != null) {
            listener.onScanResults(service.getApList());
        }
    }

    @Override
    public void onSupplicantStateChanged(int state) {
        if (listener != null) {
            listener.onSupplicantStateChanged(SupplicantState.values()[state]);
        }
    }
}
