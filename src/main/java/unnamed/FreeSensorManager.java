package unnamed;

import android.content.Context;

/**
 * Works out the free-traffic state the url bar shows (its tip types): 0 free traffic off,
 * 5 the SIM is not the bound one, 7 logged in elsewhere, 2 no free traffic left, 6 browsing free.
 */
public class FreeSensorManager {
    private static FreeSensorManager instance;
    private final Context context;

    private FreeSensorManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FreeSensorManager getInstance(Context context) {
        if (instance == null) {
            instance = new FreeSensorManager(context);
        }
        return instance;
    }

    /** The state from the current settings, read again on every call. */
    public int refreshFreeState() {
        if (!FreeTrafficManager.isFreeAvailable()) {
            return 0;
        }
        if (!AppState.isFreeSimMatched()) {
            return 5;
        }
        if (FreeTrafficSettings.isMultiPointLogin()) {
            return 7;
        }
        if (!FreeTrafficSettings.hasRestFlow()) {
            return 2;
        }
        return 6;
    }

    /** The tip type for a page; pages share the account's state. */
    public int getFreeTipType(String url) {
        return refreshFreeState();
    }
}
