/*
 * Clears the base dotting keys after a successful upload that carried base data; the Context
 * overload ignores its argument and only calls clearAllBaseKeys.
 */
package unnamed;

import android.content.Context;

public class BaseKeyCleaner {
    private static final String tag = BaseKeyCleaner.class.getSimpleName();

    public static void clearBaseKeys(Context context) {
        clearAllBaseKeys();
    }

    /**
     * Resets the page-view and startup keys through DottingRecorder.clearKey.
     */
    public static void clearAllBaseKeys() {
        DottingRecorder.clearKey(BaseDkKeys.pageViewKey);
        DottingRecorder.clearKey(BaseDkKeys.startupKey);
    }
}
