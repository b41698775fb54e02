/*
 * Status bar helpers: they detect and toggle translucency, look up the status bar height, and
 * switch dark status-bar icons through vendor window flags read by reflection. The height is
 * cached in a static field after the first successful lookup. The dark-mode entry point picks one
 * of two vendor-specific reflective paths from a DeviceUtils device check. Devices that match
 * neither check are left unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * -1 means the height is not known yet. It stays -1 while the lookup fails, so each call tries
     * again.
     */
    private static int cachedStatusBarHeight = -1;

    public static boolean isTranslucent(Activity activity) {
        boolean translucent = false;
        if (isKitKatOrLater() && activity != null) {
            // Translucency can come from the theme attribute or from the window flag, so both are
            // checked and combined with OR.
            TypedArray a = activity.obtainStyledAttributes(
                    new int[]{android.R.attr.windowTranslucentStatus});
            try {
                translucent = a.getBoolean(0, false);
            } finally {
                // The TypedArray is recycled in finally, so it is released even when reading
                // fails.
                a.recycle();
            }
            Window w = activity.getWindow();
            if (w != null) {
                int flags = w.getAttributes().flags;
                translucent = translucent || ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
            }
        }
        return translucent;
    }

    public static final boolean isKitKatOrLater() {
        // 19 is the API level where FLAG_TRANSLUCENT_STATUS first exists.
        return Build.VERSION.SDK_INT >= 19;
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (translucent) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        // A null context, or a missing resource id, returns the cached value, which may still be
        // -1.
        if (cachedStatusBarHeight < 0 && context != null) {
            // The height is looked up by name among the framework's own dimens, because there is
            // no public API for it.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return cachedStatusBarHeight;
    }

    /**
     * 小米、魅族设置黑色状态栏文字颜色
     * @param activity
     * @param darkMode
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (activity != null) {
            Window w = activity.getWindow();
            if (w != null) {
                // Only the first matching device check runs, and other devices are left untouched.
                if (DeviceUtils.isMiui()) {
                    setMiuiDarkMode(w, darkMode);
                } else if (DeviceUtils.isMeizu()) {
                    setMeizuDarkMode(w, darkMode);
                }
            }
        }
    }

    private static void setMiuiDarkMode(Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {

            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static field, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask. Passing the flag or 0 as the value sets or clears
            // just that bit, leaving the other extra flags alone.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void setMeizuDarkMode(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // setAccessible is needed because these fields may not be public.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag field is static, so null is passed as its instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets the dark-icon bit and AND with its complement clears it. Other bits
                    // in the field are left unchanged.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the attributes object alone has no effect until it is set back on the
                // window.
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
