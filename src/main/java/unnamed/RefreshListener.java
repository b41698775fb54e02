package unnamed;

/** A pull on the Wi-Fi list starts a scan; the list stops refreshing when the results arrive. */
class RefreshListener implements PullRefreshCallback {
    final BaseWifiListActivity activity;

    RefreshListener(BaseWifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pendingRefresh = true;
        activity.wifiManager.startScan();
    }
}
