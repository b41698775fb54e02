package unnamed;

import android.content.Context;

public class BaseKeyCleaner {
    private static final String tag = BaseKeyCleaner.class.getSimpleName();

    public static void clearBaseKeys(Context context) {
        clearAllBaseKeys();
    }

    /**
     * Resets the page-view and startup keys through DottingCore.clearKey.
     */
    public static void clearAllBaseKeys() {
        DottingCore.clearKey(BaseDkKeys.pageViewKey);
        DottingCore.clearKey(BaseDkKeys.startupKey);
    }
}
