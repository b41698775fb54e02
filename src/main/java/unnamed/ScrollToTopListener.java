package unnamed;

/** Connects the network whose password was entered and scrolls the list back to its top. */
class ScrollToTopListener {
    final BaseWifiListActivity activity;

    ScrollToTopListener(BaseWifiListActivity activity) {
        this.activity = activity;
    }

    void onConfirm(AccessPoint ap) {
        activity.wifiManager.connect(ap);
        activity.listView.smoothScrollToPosition(0);
    }
}
