package unnamed;

/**
 * Asks the settings screen to reload or refresh its account rows. It is the screen's account
 * listener too: SyncConfig's login, logout and refresh events arrive as these two calls.
 */
public interface ListPreferenceCallback extends AccountListener {
    void onReloadRequested(int type);
    void onRefreshRequested(int type);

    default void onLogin(int type) {
        onReloadRequested(type);
    }

    default void onLogout(int type) {
        onRefreshRequested(type);
    }

    default void onRefresh() {
        onRefreshRequested(0);
    }
}
