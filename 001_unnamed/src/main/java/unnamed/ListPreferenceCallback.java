package unnamed;

/** Asks the settings screen that holds a ListPreference to reload or refresh its rows. */
public interface ListPreferenceCallback {
    void onReloadRequested(int type);

    void onRefreshRequested(int type);
}
