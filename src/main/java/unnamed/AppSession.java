package unnamed;

/** The free Wi-Fi session: the statistics of the network now connected, while the list screen is open. */
class AppSession {
    private static AppSession instance;
    private ApStatistics current;
    private ConnectCallback connectCallback;

    static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    void onConnected(AccessPoint ap) {
        current = ap == null ? null : ApStatistics.from(ap);
    }

    void onDisconnected() {
        current = null;
    }

    ApStatistics getCurrentApStatistics() {
        return current;
    }

    void release() {
        current = null;
        connectCallback = null;
    }
}
