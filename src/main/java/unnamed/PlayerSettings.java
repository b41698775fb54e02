package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The video player's screen brightness (0..255): the value the user picked in the player is kept
 * in its preferences and applied to the player's window; the system brightness and its automatic
 * mode are read, and written where the app may change system settings.
 */
public class PlayerSettings {
    private static final String PREFS = "video_player";
    private static final String KEY_BRIGHTNESS = "brightness";

    /** The player's own brightness, -1 before the user has picked one. */
    public static int getSavedBrightness(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_BRIGHTNESS, -1);
    }

    /** Where the brightness bar starts: the player's own brightness, else the system's. */
    public static int getBrightnessProgress(Context context) {
        int saved = getSavedBrightness(context);
        return saved != -1 ? saved : Math.max(0, getSystemBrightness(context));
    }

    public static void setBrightness(Context context, int brightness) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_BRIGHTNESS, brightness).apply();
        applyBrightness(context, brightness);
    }

    /** Lights the player's window at the brightness given; -1 follows the system again. */
    public static void applyBrightness(Context context, int brightness) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    : Math.max(1, Math.min(255, brightness)) / 255f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void stopAutoBrightness(Context context) {
        putSystem(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void startAutoBrightness(Context context) {
        putSystem(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /** Back to the system brightness given: set it where allowed, and let the window follow it. */
    public static void setSystemBrightness(Context context, int brightness) {
        putSystem(context, Settings.System.SCREEN_BRIGHTNESS, brightness);
        applyBrightness(context, -1);
    }

    private static void putSystem(Context context, String name, int value) {
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
            Settings.System.putInt(context.getContentResolver(), name, value);
        }
    }
}
