package unnamed;

import android.webkit.WebSettings;

import java.lang.reflect.Method;

/**
 * WebSettings calls that differ between platform versions, and putting a page to work or to rest.
 */
public class WebSettingsHelper {

    /** The tab's page comes to the front: it runs again. */
    public static void applyActive(BrowserWebView page) {
        page.onResume();
    }

    /** The tab's page goes to the back: it pauses. */
    public static void applyInactive(BrowserWebView page) {
        page.onPause();
    }

    public static void setDisplayZoomControlsCompat(WebSettings settings, boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public static void setFileAccessCompat(WebSettings settings, boolean allowed) {
        settings.setAllowFileAccess(allowed);
    }

    /** setLightTouchEnabled exists only on old platforms; elsewhere there is nothing to set. */
    public static void setLightTouchCompat(WebSettings settings, boolean enabled) {
        try {
            Method method = settings.getClass().getMethod("setLightTouchEnabled", boolean.class);
            method.invoke(settings, enabled);
        } catch (Exception e) {
            CrashLogger.debug("WebSettingsHelper", "no light touch setting on this platform");
        }
    }

    public static void setCacheModeCompat(WebSettings settings, int mode) {
        settings.setCacheMode(mode);
    }

    public static void setMinimumLogicalFontSizeCompat(WebSettings settings, int size) {
        settings.setMinimumLogicalFontSize(size);
    }
}
