package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * Switches mobile data through ConnectivityManager's hidden setter where the system still has
 * it; where it does not (or it is refused), the user has to use the settings screen.
 */
class MobileDataHelper {

    private static Method setter(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns whether the system took the change. */
    static boolean setMobileDataEnabled(Context context, boolean enabled) {
        Method m = setter(context);
        if (m == null) {
            return false;
        }
        try {
            m.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE), enabled);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when mobile data cannot be switched to the wanted state from here, so the settings
     * screen must be opened.
     */
    static boolean requiresSettingsScreen(Context context, boolean enable) {
        return setter(context) == null;
    }
}
