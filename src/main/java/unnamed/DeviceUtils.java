package unnamed;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Device checks: maker, screen class, memory and network, plus the per-device workarounds the
 * screens ask about. A workaround is named after one maker's firmware; every other device needs
 * none of them.
 */
public class DeviceUtils {

    private static String maker() {
        return (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
    }

    private static Context app() {
        return AppGlobals.appContext;
    }

    public static boolean isZteDevice() { return maker().contains("zte"); }

    public static boolean isHuaweiDevice() { return maker().contains("huawei") || maker().contains("honor"); }

    public static boolean isMeizu() { return maker().contains("meizu"); }

    public static boolean isCoolpadDevice() { return maker().contains("coolpad") || maker().contains("yulong"); }

    public static boolean isMiui() { return maker().contains("xiaomi") || !android.text.TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.toLowerCase().contains("miui"); }

    /** Firmwares that change the browser's defaults or launcher behaviour: MIUI, Meizu, Huawei, Coolpad, ZTE. */
    public static boolean isSpecialDevice() { return isMiui() || isMeizu() || isHuaweiDevice() || isCoolpadDevice() || isZteDevice(); }

    public static boolean isSpecialLauncherDevice() { return isMiui() || isMeizu() || isHuaweiDevice(); }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet() { return app() != null && isTablet(app()); }

    public static boolean isTabletDevice() { return isTablet(); }

    /** Screens narrower than 480 px. */
    public static boolean isSmallScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels < 480;
    }

    public static boolean isSmallScreen() { return SystemInfo.screenWidth > 0 && SystemInfo.screenWidth < 480; }

    public static boolean isMediumScreen(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return width >= 480 && width < 720;
    }

    public static boolean isLargeScreen() { return SystemInfo.screenWidth >= 1080; }

    public static boolean useSmallText() { return isSmallScreen(); }

    public static boolean isLandscapeLayout(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLowMemoryDevice() {
        ActivityManager am = app() == null ? null : (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && (am.isLowRamDevice() || am.getMemoryClass() <= 32);
    }

    public static boolean isSlowDevice() { return isLowMemoryDevice() || Runtime.getRuntime().availableProcessors() < 2; }

    public static boolean isAnimationSupported() { return !isSlowDevice(); }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = app() == null ? null : (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Puts the device's wid on the clipboard, for feedback. */
    public static void setWid(Context context, String wid) {
        copyToClipboard(context, wid);
    }

    public static boolean hasMenuKeyByDefault() { return app() != null && ViewConfiguration.get(app()).hasPermanentMenuKey(); }

    public static boolean hasNotch() { return Build.VERSION.SDK_INT >= 28 && isHuaweiDevice(); }

    public static boolean isImmersiveSupported() { return Build.VERSION.SDK_INT >= 19; }

    public static boolean supportsFullScreenFlags() { return Build.VERSION.SDK_INT >= 16; }

    /** Hides the status bar on the window when the browser runs full screen. */
    public static void setupDecorView(View decorView) {
        if (supportsFullScreenFlags() && BrowserSettings.getInstance().isFullscreen()) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void initDecorView(View decorView) { setupDecorView(decorView); }

    // Default-browser setting: MIUI, Meizu and Huawei keep their own default-app managers.
    public static boolean hasOwnDefaultManager() { return isMiui() || isMeizu() || isHuaweiDevice(); }
    public static boolean hasDefaultAppSettings() { return Build.VERSION.SDK_INT >= 24 || hasOwnDefaultManager(); }
    public static boolean hasVendorResolver() { return isMiui() || isHuaweiDevice(); }
    public static boolean hasCustomResolver() { return isMeizu() || isCoolpadDevice(); }
    public static boolean hasSystemResolver() { return !hasVendorResolver() && !hasCustomResolver(); }
    public static boolean hasLockedPreferences() { return isMiui(); }
    public static boolean canSetDefaultDirectly() { return hasSystemResolver() && Build.VERSION.SDK_INT < 24; }
    public static boolean needsManualClearGuide() { return hasOwnDefaultManager(); }

    // Workarounds for one maker's firmware each.
    public static boolean usesShiftHeldSelection() { return Build.VERSION.SDK_INT < 11; }
    public static boolean needsWhiteBackground() { return isMeizu(); }
    public static boolean isWebpDisabled() { return Build.VERSION.SDK_INT < 14; }
    public static boolean isContentScrollLocked() { return isZteDevice(); }
    public static boolean useAlternateIcon() { return isMiui(); }
    public static boolean shouldSkipShortcutCheck() { return isMiui() || isHuaweiDevice(); }
    public static boolean needsShortcutReinstall() { return isCoolpadDevice(); }
    public static boolean shouldRequestFocus() { return isMeizu(); }
    public static boolean shouldRefreshLayoutListener() { return isHuaweiDevice(); }

    /** Home-page refresh requests: the next refresh waits longer, or is forced. */
    public static boolean delayRefresh = false;
    public static boolean forceRefresh = false;
    public static boolean shouldForceRefresh() { return forceRefresh; }
    public static boolean shouldDelayRefresh() { return delayRefresh; }
    public static boolean needsSmallerTipMargin() { return isSmallScreen(); }
    public static boolean needsLargerTipMargin() { return isLargeScreen(); }
    public static boolean needsExtraTopMargin() { return isMeizu(); }
    public static boolean needsLayerFix() { return isHuaweiDevice(); }
    public static boolean needsCameraRotationFix() { return isMeizu() || isZteDevice(); }
    public static boolean needsCacheColorHint() { return Build.VERSION.SDK_INT < 11; }
    public static boolean isTurboDisabled() { return isTablet(); }
    public static boolean isFontSettingDisabled() { return isMiui(); }
    public static boolean isDelayPauseNeeded() { return isHuaweiDevice(); }
    public static boolean isBrightnessAdjustable() { return !isMiui(); }
    public static boolean isMobileDownloadEnabled() { return !BrowserSettings.getInstance().isWifiOnlyDownload(); }
    /** Traffic goes to the origin server directly, without the saving proxy. */
    public static boolean isDirectOnly() { return !BrowserSettings.getInstance().isSaveTraffic(); }
}
