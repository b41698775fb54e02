package unnamed;

import android.os.Build;

/**
 * Platform feature checks.
 */
public class CompatUtils {
    /** View over-scroll modes exist from API 9 on. */
    public static boolean supportsOverScroll() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
