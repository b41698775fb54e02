package unnamed;

/** What WifiManagerService reports to its one listener. */
interface WifiCallback {
    void onWifiEnabled();

    void onWifiDisabled();

    void onConnecting(AccessPoint ap);

    void onConnected(AccessPoint ap);

    void onDisconnected(AccessPoint ap);

    void onAccessPointUpdated(AccessPoint ap);

    void onScanFinished();

    /** state is the SupplicantState's ordinal. */
    void onSupplicantStateChanged(int state);
}
