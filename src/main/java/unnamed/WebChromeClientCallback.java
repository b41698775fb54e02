/*
 * Chrome-side callbacks for BrowserWebView, modeled on WebChromeClient with the browser's own view
 * type in place of WebView. The JavaScript dialog callbacks pass a JsResult that must end up
 * confirmed or cancelled; the dialog listener classes in this package do that from button clicks.
 * Only isFullscreenSupported has a default body.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

public interface WebChromeClientCallback {
    void onProgressChanged(BrowserWebView view, int newProgress);

    void onReceivedTitle(BrowserWebView view, String title);

    void onReceivedIcon(BrowserWebView view, Bitmap icon);

    void onReceivedTouchIconUrl(BrowserWebView view, String url, boolean precomposed);

    @Deprecated
    void onConsoleMessageLegacy(String message, int lineNumber, String sourceID);

    /**
     * quotaUpdater must be given the new quota in bytes before the page's storage request can
     * continue.
     */
    void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    /**
     * result stays pending, and the page waits, until confirm or cancel is called on it.
     */
    boolean onJsAlert(BrowserWebView view, String url, String message, JsResult result);

    boolean onJsBeforeUnload(BrowserWebView view, String url, String message, JsResult result);

    boolean onJsConfirm(BrowserWebView view, String url, String message, JsResult result);

    boolean onJsPrompt(BrowserWebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onCreateWindow(BrowserWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onCloseWindow(BrowserWebView view);

    void onGeolocationPermissionsHidePrompt();

    void onRequestFocus(BrowserWebView view);

    /**
     * Takes a single Uri callback. openFileChooser below takes an array of path strings instead.
     */
    void openFileChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser(ValueCallback<String[]> filePathCallback);

    /** True interrupts a long-running script. */
    boolean onJsTimeout();

    /**
     * callback.invoke takes the origin plus allow and retain flags to answer the permission
     * request.
     */
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    /**
     * Calling customViewCallback.onCustomViewHidden tells the web view that the custom view has
     * been dismissed.
     */
    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback);

    void onHideCustomView();

    default boolean isFullscreenSupported() {
        // An implementation that does not override this reports no fullscreen support.
        return false;
    }

    /**
     * As with the database quota, quotaUpdater answers the cache growth request.
     */
    void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater);

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();
}
