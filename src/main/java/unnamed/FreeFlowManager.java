package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Free-flow (zero-rated traffic) state shared with the video player: the user's bound token turns it on
 * ({@link #setEnabled}), the free-traffic config and the user's flow setting make it available
 * ({@link #setFreeFlowState}, {@link #setFreeEnabled}). Free flow applies only when both hold.
 */
public class FreeFlowManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("free_flow", Context.MODE_PRIVATE);
    }

    public static void setEnabled(Context context, boolean enabled) {
        CustomPrefs.commit(prefs(context).edit().putBoolean("free_flow_enabled", enabled));
    }

    public static void setFreeFlowState(Context context, boolean available) {
        CustomPrefs.commit(prefs(context).edit().putBoolean("free_flow_available", available));
    }

    public static void setFreeEnabled(Context context, boolean available) {
        setFreeFlowState(context, available);
    }

    public static boolean isFreeFlow(Context context) {
        SharedPreferences p = prefs(context);
        return p.getBoolean("free_flow_enabled", false) && p.getBoolean("free_flow_available", false);
    }
}
