/*
 * Browser-side WebView chrome callbacks, most of which do nothing. JavaScript alert and confirm
 * are queued on a JsDialogHandler that holds the pending JsResult, while prompts open a dialog at
 * once through DialogUtil. Storage quota requests are held at the current size or refused with
 * zero, and typed file uploads are cancelled immediately. getTitleForUrl builds a display title
 * from a URL using the context's string resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.qihoo.browser.dialog.DialogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import com.qihoo.browser.R;

public class BrowserChromeClient implements WebChromeClientCallback {

    /**
     * Alert and confirm messages are posted here. The handler is built with a reference back to
     * this client, and the field is public.
     */
    public Handler handler = new JsDialogHandler(this);
    Context context;

    public BrowserChromeClient(Context context) {
        this.context = context;
    }

    /**
     * Checks run in order and the first match wins: the home page string, then data: URLs, then a
     * parsed URL. A string with no recognisable protocol, such as "abc", fails to parse and is
     * returned unchanged as the title.
     */
    public String getTitleForUrl(final String url) {
        String title = null;
        // This is a substring test, so any URL that contains this text anywhere gets the home page
        // title.
        if (!TextUtils.isEmpty(url) && url.contains("home.browser.example")) {
            title = context.getString(R.string.new_mse_title);
        } else if (URLUtil.isDataUrl(url)) {
            title = context.getString(R.string.display_data_page_title);
        } else {
            try {
                URL parsedUrl = new URL(url);
                title = context.getString(R.string.display_page_prefix, parsedUrl.getProtocol() + "://" + parsedUrl.getHost());
            } catch (MalformedURLException e) {
                title = url;
            }
        }
        return title;
    }

    @Override
    public void onProgressChanged(BrowserWebView view, int progress) {
    }

    @Override
    public void onReceivedTitle(BrowserWebView view, String title) {
    }

    @Override
    public void onReceivedIcon(BrowserWebView view, Bitmap icon) {
    }

    @Override
    public void onReceivedTouchIconUrl(BrowserWebView view, String url,
            boolean precomposed) {
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public boolean onCreateWindow(BrowserWebView view, boolean dialog, boolean userGesture,
            Message resultMsg) {
        // Returning false declines the request, so no new window is opened.
        return false;
    }

    @Override
    public void onCloseWindow(BrowserWebView window) {
    }


    @Override
    public void onRequestFocus(BrowserWebView view) {
    }

    @Override
    public boolean onJsAlert(final BrowserWebView view, final String url, final String message,
            JsResult result) {
        // Alert and confirm are handed to the handler with the JsResult as msg.obj. Returning true
        // means the page waits until that result is confirmed or cancelled.
        Message msg = handler.obtainMessage(112, result);
        // The text and URL travel in the message's data Bundle, while the JsResult travels as
        // msg.obj so the handler can confirm or cancel it later.
        msg.getData().putString("message", message);
        msg.getData().putString("url", url);
        handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean onJsConfirm(final BrowserWebView view, final String url, final String message, JsResult result) {
        // Confirm uses a different message code from alert, which lets the handler tell the two
        // dialogs apart.
        Message msg = handler.obtainMessage(113, result);
        msg.getData().putString("message", message);
        msg.getData().putString("url", url);
        handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean onJsPrompt(final BrowserWebView view, final String url, final String message, String defaultValue,
            final JsPromptResult result) {
        // Prompts are shown directly rather than through the handler.
        DialogUtil.showJsPrompt(context, view, url, message, defaultValue, result);
        // Returning true tells the WebView that the prompt is being handled here and its
        // JsPromptResult will be answered later.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(final BrowserWebView view, final String url, final String message,
            final JsResult result) {
        // false leaves before-unload to the WebView's default behaviour.
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(final String url, final String databaseIdentifier,
            final long currentQuota, final long estimatedSize, final long totalUsedQuota,
            final WebStorage.QuotaUpdater quotaUpdater) {
        // Re-grants the current quota, so the database never grows past it.
        quotaUpdater.updateQuota(currentQuota);
    }

    @Override
    public void onReachedMaxAppCacheSize(final long spaceNeeded, final long totalUsedQuota,
            final WebStorage.QuotaUpdater quotaUpdater) {
        // A quota of 0 gives the app cache no room.
        quotaUpdater.updateQuota(0);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public boolean onJsTimeout() {
        // true interrupts the long-running script.
        return true;
    }

    @Override
    @Deprecated
    public void onConsoleMessageLegacy(String message, int lineNumber, String sourceID) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The message goes to the legacy overload, which does nothing. Returning false keeps the
        // WebView's own console logging.
        onConsoleMessageLegacy(consoleMessage.message(), consoleMessage.lineNumber(),
                consoleMessage.sourceId());
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }


    @Override
    public void openFileChooser(ValueCallback<String[]> uploadFiles) {
    }

    @Override
    public void openFileChooserWithType(ValueCallback<Uri> uploadFile, String acceptType) {
        // Answering null at once cancels the upload, so the page does not wait for a file.
        uploadFile.onReceiveValue(null);
    }
}
