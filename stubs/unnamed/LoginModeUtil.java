/*
 * Stand-in for the 360 account SDK's registration-mode helper (outside code).
 * Chooses how registration by SMS works: the user sends an SMS up (needs a ready SIM card) or
 * the service sends a code down (any other case).
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LoginModeUtil {
    private static Boolean downSmsMode;

    public static void init(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        downSmsMode = tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isDownSmsMode(Context context) {
        if (downSmsMode == null) {
            init(context);
        }
        return downSmsMode;
    }
}
