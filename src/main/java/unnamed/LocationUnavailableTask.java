/*
 * Runnable that reports an unavailable position to the page through the stored hackLocationFailed
 * callback.
 */
package unnamed;

import android.webkit.WebView;

final class LocationUnavailableTask implements Runnable {
    final WebView webView;

    LocationUnavailableTask(WebView view) {
        webView = view;
    }

    @Override
    public void run() {
        try {
            // Same error object as the timeout task, but code 1 equals its POSITION_UNAVAILABLE
            // constant.
            webView.loadUrl("javascript:hackLocationFailed({TIMEOUT:0,POSITION_UNAVAILABLE:1,PERMISSION_DENIED:2,UNKNOWN_ERROR:3,code:1});");
        } catch (Exception e) {
            Logger.exception("IWebview", "location", e);
        }
    }
}
