package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the mobile-safe app is installed, as the package broadcasts report it.
 */
public class MobileSafeMonitor {
    private static MobileSafeMonitor instance;
    private final SharedPreferences prefs;

    private MobileSafeMonitor(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mobilesafe_monitor", Context.MODE_PRIVATE);
    }

    public static synchronized MobileSafeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new MobileSafeMonitor(context);
        }
        return instance;
    }

    public void setInstalled(boolean installed) {
        prefs.edit().putBoolean("installed", installed).apply();
    }

    /** The app was uninstalled. */
    public void onRemoved() {
        setInstalled(false);
    }
}
