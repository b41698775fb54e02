/*
 * Runnable that reports a geolocation timeout to the page through the stored hackLocationFailed
 * callback.
 */
package unnamed;

import android.webkit.WebView;

final class LocationTimeoutTask implements Runnable {
    final WebView webView;

    LocationTimeoutTask(WebView view) {
        this.webView = view;
    }

    @Override
    public void run() {
        try {
            // Within the error object, code 0 equals the object's own TIMEOUT constant; a
            // Java-side loadUrl failure is only logged.
            webView.loadUrl("javascript:hackLocationFailed({TIMEOUT:0,POSITION_UNAVAILABLE:1,PERMISSION_DENIED:2,UNKNOWN_ERROR:3,code:0});");
        } catch (Exception e) {
            Logger.exception("IWebview", "location", e);
        }
    }
}
