package unnamed;

/** The Wi-Fi list screen's ConnectCallback. */
class ConnectCallbackAdapter implements ConnectCallback {
    final BaseWifiListActivity activity;

    ConnectCallbackAdapter(BaseWifiListActivity activity) {
        this.activity = activity;
    }
}
