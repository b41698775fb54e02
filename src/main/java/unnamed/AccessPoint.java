package unnamed;

import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.qihoo.browser.R;

/**
 * One Wi-Fi network of the free Wi-Fi list: from a saved configuration, a scan result or the
 * connection info. The level is the strongest RSSI seen; Integer.MAX_VALUE means not seen in range.
 * Sorted connected first, then by signal, then by SSID.
 */
public class AccessPoint implements Comparable<AccessPoint> {
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    /** The kinds shown with their own icon and label; the carriers' networks are the special ones. */
    public enum WifiType {
        NORMAL(R.drawable.base_wifi_list_icon, 0),
        FREE(R.drawable.ic_free_wifi, 0),
        CMCC(R.drawable.ic_free_wifi, R.string.wifi_operator_cmcc),
        CHINANET(R.drawable.ic_free_wifi, R.string.wifi_operator_chinanet),
        CHINAUNICOM(R.drawable.ic_free_wifi, R.string.wifi_operator_unicom);

        public final int iconRes;
        /** The label's string id; 0 for the kinds shown without one. */
        public final int label;

        WifiType(int iconRes, int label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    private String ssid;
    private String bssid;
    private int security;
    private int networkId = -1;
    private int level = Integer.MAX_VALUE;
    private WifiConfiguration config;
    private ScanResult scanResult;
    private DetailedState state;
    private String password;
    private boolean systemInitiated;
    private boolean freeConnect;
    private boolean usable = true;
    private boolean addedByApp;
    private boolean shared;
    private int shareStatus = -1;
    private boolean passwordErrorIgnored;

    static AccessPoint fromWifiInfo(WifiInfo info, DetailedState state) {
        AccessPoint ap = new AccessPoint();
        ap.ssid = removeQuotes(info.getSSID());
        ap.bssid = info.getBSSID();
        ap.networkId = info.getNetworkId();
        ap.level = info.getRssi();
        ap.state = state;
        return ap;
    }

    static AccessPoint fromConfiguration(WifiConfiguration config) {
        AccessPoint ap = new AccessPoint();
        ap.ssid = removeQuotes(config.SSID);
        ap.bssid = config.BSSID;
        ap.networkId = config.networkId;
        ap.security = getSecurity(config);
        ap.config = config;
        return ap;
    }

    static AccessPoint fromScanResult(ScanResult result) {
        AccessPoint ap = new AccessPoint();
        ap.ssid = result.SSID;
        ap.security = getSecurity(result);
        ap.setScanResult(result);
        return ap;
    }

    static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
    }

    static int getSecurity(ScanResult result) {
        String caps = result.capabilities == null ? "" : result.capabilities;
        if (caps.contains("WEP")) {
            return SECURITY_WEP;
        } else if (caps.contains("PSK")) {
            return SECURITY_PSK;
        } else if (caps.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    static String removeQuotes(String s) {
        if (s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static String formatSsid(String ssid) {
        return removeQuotes(ssid);
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    int getSecurity() {
        return security;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getLevel() {
        return level;
    }

    public WifiConfiguration getConfig() {
        return config;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setScanResult(ScanResult result) {
        scanResult = result;
        if (bssid == null) {
            bssid = result.BSSID;
        }
        if (level == Integer.MAX_VALUE || result.level > level) {
            level = result.level;
        }
    }

    /** Takes the result when it is the same network (SSID and security); the strongest signal stays. */
    boolean mergeScanResult(ScanResult result) {
        if (ssid != null && ssid.equals(result.SSID) && security == getSecurity(result)) {
            setScanResult(result);
            return true;
        }
        return false;
    }

    boolean matches(WifiInfo info) {
        if (info == null) {
            return false;
        }
        if (networkId != -1 && networkId == info.getNetworkId()) {
            return true;
        }
        return bssid != null && bssid.equals(info.getBSSID()) && ssid != null
                && ssid.equals(removeQuotes(info.getSSID()));
    }

    /** Keeps the detailed state only while this is the network the info describes. */
    void updateState(WifiInfo info, DetailedState detailedState) {
        if (info != null && matches(info)) {
            state = detailedState;
            if (scanResult != null || level == Integer.MAX_VALUE) {
                level = info.getRssi();
            }
        } else {
            state = null;
        }
    }

    boolean isConnected() {
        return state == DetailedState.CONNECTED;
    }

    void setSystemInitiated(boolean systemInitiated) {
        this.systemInitiated = systemInitiated;
    }

    boolean isSystemInitiated() {
        return systemInitiated;
    }

    boolean isAddedByApp() {
        return addedByApp;
    }

    void setAddedByApp(boolean addedByApp) {
        this.addedByApp = addedByApp;
    }

    void setUsable(boolean usable) {
        this.usable = usable;
    }

    boolean isUsable() {
        return usable;
    }

    /** Takes the share state the store keeps for this network. */
    void setShareData(ApRecord record) {
        if (record != null) {
            shareStatus = record.shareStatus;
            shared = record.shared;
            usable = record.usable;
            if (record.password != null) {
                password = record.password;
            }
        }
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /** Shared by this user. */
    public boolean isShared() {
        return shared;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public boolean isPasswordErrorIgnored() {
        return passwordErrorIgnored;
    }

    void setPasswordErrorIgnored(boolean ignored) {
        passwordErrorIgnored = ignored;
    }

    /** Open, or locked with a password others shared. */
    public boolean isFree() {
        return security == SECURITY_NONE || (shareStatus == 0 && password != null && usable);
    }

    public void setFreeConnect(boolean freeConnect) {
        this.freeConnect = freeConnect;
    }

    boolean isFreeConnect() {
        return freeConnect;
    }

    /** Needs no password from the user: saved, open or with a shared password. */
    public boolean canConnectDirectly() {
        return config != null || isFree();
    }

    public WifiType getWifiType() {
        if ("CMCC".equals(ssid) || "CMCC-WEB".equals(ssid)) {
            return WifiType.CMCC;
        } else if ("ChinaNet".equals(ssid)) {
            return WifiType.CHINANET;
        } else if ("ChinaUnicom".equals(ssid)) {
            return WifiType.CHINAUNICOM;
        }
        return isFree() ? WifiType.FREE : WifiType.NORMAL;
    }

    @Override
    public int compareTo(AccessPoint other) {
        if (isConnected() != other.isConnected()) {
            return isConnected() ? -1 : 1;
        }
        if (level != other.level) {
            // Not seen (MAX_VALUE) sorts last.
            if (level == Integer.MAX_VALUE || other.level == Integer.MAX_VALUE) {
                return level == Integer.MAX_VALUE ? 1 : -1;
            }
            return level > other.level ? -1 : 1;
        }
        return String.valueOf(ssid).compareToIgnoreCase(String.valueOf(other.ssid));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessPoint)) {
            return false;
        }
        AccessPoint other = (AccessPoint) o;
        return security == other.security && (ssid == null ? other.ssid == null : ssid.equals(other.ssid));
    }

    @Override
    public int hashCode() {
        return (ssid == null ? 0 : ssid.hashCode()) * 31 + security;
    }

    @Override
    public String toString() {
        return "AccessPoint[" + ssid + " " + bssid + " id " + networkId + " level " + level + " " + state + "]";
    }
}
