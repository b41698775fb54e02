package unnamed;

import android.content.SharedPreferences;

/**
 * Start counters reported with the statistics ("rt" runs, "auo" automatic opens), kept in
 * CustomPrefs.
 */
public class ShareCacheManager {

    private static ShareCacheManager instance;

    public static synchronized ShareCacheManager getInstance() {
        if (instance == null) {
            instance = new ShareCacheManager();
        }
        return instance;
    }

    /**
     * Runs once per start from SystemInfo while the boot preferences are written: counts the run.
     */
    public static void initDefaults(SharedPreferences.Editor editor) {
        CustomPrefs prefs = CustomPrefs.getInstance();
        prefs.putInt("share_run_times", prefs.getInt("share_run_times", 0) + 1);
    }

    public int getRunTimes() {
        return CustomPrefs.getInstance().getInt("share_run_times", 0);
    }

    public int getAutoOpenCount() {
        return CustomPrefs.getInstance().getInt("share_auto_open_count", 0);
    }
}
