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
import android.webkit.WebView;

/**
 * The platform WebChromeClient that BrowserWebView2 installs: hands each call on to the
 * browser's WebChromeClientCallback, with the view as a BrowserWebView.
 */
class ChromeClientWrapper extends WebChromeClient {
    final WebChromeClientCallback callback;

    ChromeClientWrapper(WebChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.onProgressChanged((BrowserWebView) view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        callback.onReceivedTitle((BrowserWebView) view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        callback.onReceivedIcon((BrowserWebView) view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        callback.onReceivedTouchIconUrl((BrowserWebView) view, url, precomposed);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return callback.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return callback.onJsAlert((BrowserWebView) view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return callback.onJsBeforeUnload((BrowserWebView) view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return callback.onJsConfirm((BrowserWebView) view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return callback.onJsPrompt((BrowserWebView) view, url, message, defaultValue, result);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return callback.onCreateWindow((BrowserWebView) view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        callback.onCloseWindow((BrowserWebView) window);
    }

    @Override
    public void onRequestFocus(WebView view) {
        callback.onRequestFocus((BrowserWebView) view);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback gpCallback) {
        callback.onGeolocationPermissionsShowPrompt(origin, gpCallback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        callback.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The browser's chooser answers with one uri (openFileChooserWithType); it is handed back as an
        // array of one, or null when nothing was picked.
        final ValueCallback<Uri[]> target = filePathCallback;
        String[] types = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        String acceptType = types != null && types.length > 0 && types[0] != null ? types[0] : "";
        callback.openFileChooserWithType(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                target.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        }, acceptType);
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        callback.onShowCustomView(view, -1, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        callback.onHideCustomView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return callback.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return callback.getVideoLoadingProgressView();
    }
}
