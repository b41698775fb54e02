package unnamed;

/**
 * One announcement of the Wi-Fi list banner, from the server's list: its id, type, the
 * text shown (title) and the link it opens (url).
 */
class AccessPointInfo {
    final BaseWifiListActivity activity;
    final String id;
    final int type;
    final String title;
    final String url;

    AccessPointInfo(BaseWifiListActivity activity, String id, int type, String title, String url) {
        this.activity = activity;
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
    }
}
