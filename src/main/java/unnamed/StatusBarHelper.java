/*
 * Lays a window out full screen while padding its content below the status bar, only on devices
 * that report a smart bar and only in portrait. hasSmartBar asks the platform through reflection
 * and falls back to the device name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusBarHelper {

    public static void applyFullScreen(Context context,
                                       final Window window) {
        applyFullScreenWithOffset(context, window, 0);
    }

    public static void applyFullScreenWithOffset(Context context,
                                                 final Window  window,
                                                 int           navigationBarHeight) {
        if (!hasSmartBar()) return;

        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        int systemBarHeight = getStatusBarHeight(context);
        // The top padding equals the status bar height and the bottom padding is the negated
        // navigationBarHeight, so with 0 the bottom edge is left unchanged.
        window.getDecorView().setPadding(0, systemBarHeight, 0, -navigationBarHeight);
        window.getDecorView().requestLayout();
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");

        // getIdentifier returns 0 when the platform has no such dimension, which leaves the height
        // at 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean hasSmartBar() {
        try {
            Class<?> Build = Class.forName("android.os.Build");
            Method hasSmartBar = Build.getMethod("hasSmartBar");
            // The method is static, so invoke takes a null receiver; a null result fails unboxing
            // inside the try and also reaches the device-name fallback.
            Boolean result = (Boolean) hasSmartBar.invoke(null);
            return result;
        } catch (Exception e) {
            // Fall back to known device names
        }
        if (android.os.Build.DEVICE.equals("mx2")) {
            return true;
        }
        if (android.os.Build.DEVICE.equals("mx") || android.os.Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

}
