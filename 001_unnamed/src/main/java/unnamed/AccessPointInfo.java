package unnamed;

/**
 * One announcement of the Wi-Fi list banner, from the server's list: its id, type (level), the
 * text shown (password) and the link it opens (address).
 */
class AccessPointInfo {
    final BaseWifiListActivity activity;
    final String id;
    final int level;
    final String password;
    final String address;

    AccessPointInfo(BaseWifiListActivity activity, String id, int level, String password, String address) {
        this.activity = activity;
        this.id = id;
        this.level = level;
        this.password = password;
        this.address = address;
    }
}
