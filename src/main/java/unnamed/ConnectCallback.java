package unnamed;

/** The Wi-Fi list screen's hook into AppSession. */
interface ConnectCallback {
}
