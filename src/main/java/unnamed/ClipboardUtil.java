package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Copying text to the clipboard, and the platform and display checks the web view and the PC
 * message screens ask about (API level, screen size, theme, build type).
 */
public class ClipboardUtil {

    public static void copy(Context context, String text) {
        DeviceUtils.copyToClipboard(context, text);
    }

    public static void copyText(Context context, String text) {
        DeviceUtils.copyToClipboard(context, text);
    }

    /** WebSettings' file-URL access switches exist (API 16). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** View layer types do not exist before API 11. */
    public static boolean isLayerFixDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean shouldSetCacheColorHint() {
        return DeviceUtils.needsCacheColorHint();
    }

    public static boolean shouldRequestFocus() {
        return DeviceUtils.shouldRequestFocus();
    }

    public static boolean isLowEndDevice() {
        return DeviceUtils.isLowMemoryDevice();
    }

    public static boolean isLargeScreen() {
        return DeviceUtils.isLargeScreen();
    }

    public static boolean useLargeImages() {
        return DeviceUtils.isLargeScreen();
    }

    public static boolean needsFixedQrSize() {
        return DeviceUtils.isLargeScreen();
    }

    public static boolean useDeleteLayout() {
        return !DeviceUtils.isSmallScreen();
    }

    /** A skin theme is on, so cards use their contrast background. */
    public static boolean isDarkStyle() {
        return ThemeManager.getInstance().isThemeModeEnabled();
    }

    public static boolean isLightStyle() {
        return ThemeManager.getInstance().isThemeModeEnabled();
    }

    public static boolean isDebugBuild() {
        return SystemInfo.debugMode;
    }

    /** A tab sent to the background keeps loading (traffic saving off). */
    public static boolean isKeepLoading() {
        return !BrowserSettings.getInstance().isSaveTraffic();
    }

    public static boolean isAdFilterEnabled() {
        return BrowserSettings.getInstance().isAdsBlockEnabled();
    }
}
