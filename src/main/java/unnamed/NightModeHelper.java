/*
 * Static helpers that inject JavaScript into web views. One part applies or removes the night-mode
 * style. The other replaces the page's geolocation API using the cached location from AmapLocator.
 * injectLocationHack installs the replacement and stores the page's success and failure callbacks
 * on window; the post methods later call those callbacks on the view's UI thread through the three
 * Runnable tasks. nightModeScript is loaded once when the class initializes and can be replaced
 * through setNightModeScript.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;

import java.util.Locale;

public class NightModeHelper {
    public static String nightModeScript = null;

    static {
        // A script saved in the app's files directory takes priority; the bundled asset is read
        // only when that file yields empty or null text.
        nightModeScript = FileUtils2.readFileToString(AppGlobals.appContext.getFilesDir() + "/night_mode.js");
        if (TextUtils.isEmpty(nightModeScript)) {
            nightModeScript = FileUtils2.readAssetToString(AppGlobals.appContext, "night_mode.js");
        }
        // One of the two sources must yield non-null text, since startsWith is called on the
        // result; the prefix lets loadUrl run the text as script.
        if (!nightModeScript.startsWith("javascript:")) {
            nightModeScript = "javascript:" + nightModeScript;
        }
    }

    public static void setNightModeScript(String tmp) {
        // tmp must not be null; text that already starts with javascript: is kept as it is, so the
        // prefix is never doubled.
        nightModeScript = tmp;
        if (!nightModeScript.startsWith("javascript:")) {
            nightModeScript = "javascript:" + nightModeScript;
        }
    }

    public static void injectLocationHack(final WebView webView, String url, boolean reloadLocation) {
        // Pages for which TextUtil.needsLocationHack returns false are left untouched, and no
        // location request is made.
        if (TextUtil.needsLocationHack(url)) {
            AMapLocation aMapLocation = AmapLocator.getInstance().getLastLocation();
            String jsStr = null;
            if (aMapLocation != null) {
                // With a cached fix, the override calls the page's success callback at once for
                // both getCurrentPosition and watchPosition; Locale.US keeps decimal points as
                // periods.
                jsStr = String.format(Locale.US, "javascript:window.navigator.geolocation.getCurrentPosition=window.navigator.geolocation.watchPosition=function getPosition(success,failed,option){window.hackLocationSuccess=success;window.hackLocationFailed=failed;success({coords:{latitude:%f,longitude:%f,accuracy:%f}})}",
                        aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAccuracy());
            } else {
                // Without a fix, the override only stores the callbacks, so the page waits until a
                // post method calls them.
                jsStr = "javascript:window.navigator.geolocation.getCurrentPosition=window.navigator.geolocation.watchPosition=function getPosition(success,failed,option){window.hackLocationSuccess=success;window.hackLocationFailed=failed;}";
            }
            webView.loadUrl(jsStr);

            if (reloadLocation) {
                // A new location is requested only after the override is in place, and only when
                // reloadLocation is true.
                AmapLocator.getInstance().requestLocation();
            }
        }
    }

    public static void postLocationSuccess(final WebView webView, final AMapLocation aMapLocation) {
        // View.post queues the task on the UI thread, where WebView.loadUrl must run.
        webView.post(new LocationSuccessTask(webView, aMapLocation));
    }

    public static void postLocationUnavailable(final WebView webView) {
        webView.post(new LocationUnavailableTask(webView));
    }

    public static void postLocationTimeout(final WebView webView) {
        webView.post(new LocationTimeoutTask(webView));
    }

    /**
     * ARGB_4444 stores each pixel in 16 bits, half the memory of ARGB_8888.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

    public static void applyNightMode(BrowserWebView webView, boolean isNight) {
        try {
            if (webView != null) {
                // One fixed page URL gets its own night script from an asset, and every other URL
                // gets nightModeScript; both branches use the same day-mode removal script.
                if ("http://h5.example/user_fensi/fankui_v660.html" != null && "http://h5.example/user_fensi/fankui_v660.html".equals(webView.getUrl())) {
                    // The day script removes the night style element and, only if that element was
                    // found, a day-mode style node from head.
                    webView.loadUrl(isNight ? FileUtils2.readAssetToString(AppGlobals.appContext, "fansforumjs.js")
                            : "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();");
                } else {
                    webView.loadUrl(isNight ? nightModeScript
                            : "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();");
                }
            }
        } catch (Exception exception) {
            // Any exception is logged with its message only and is not rethrown.
            Logger.error("IWebView.Common", exception.getMessage());
        }
    }
}
