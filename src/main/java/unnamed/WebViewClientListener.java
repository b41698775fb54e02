/*
 * Page-loading callbacks for BrowserWebView, modeled on WebViewClient; DefaultWebViewClient
 * supplies the baseline behavior. Callbacks that receive Message or handler objects expect the
 * implementation to answer through them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;

public interface WebViewClientListener {
    boolean shouldOverrideUrlLoading(BrowserWebView view, String url);

    void onPageStarted(BrowserWebView view, String url, Bitmap favicon);

    void onLoadResource(BrowserWebView view, String url);

    void onPageFinished(BrowserWebView view, String url);

    @Deprecated
    void onFormResubmission(BrowserWebView view, Message dontResend, Message resend);

    void onReceivedError(BrowserWebView view, int errorCode, String description, String failingUrl);

    /**
     * The request is answered by sending one of the two messages.
     */
    void onTooManyRedirects(BrowserWebView view, Message cancelMsg, Message continueMsg);

    void doUpdateVisitedHistory(BrowserWebView view, String url, boolean isReload);

    /**
     * Calling handler.proceed or handler.cancel decides whether the load continues.
     */
    void onReceivedSslError(BrowserWebView view, SslErrorHandler handler, SslError error);

    void onReceivedHttpAuthRequest(BrowserWebView view, HttpAuthHandler handler, String host, String realm);

    boolean shouldOverrideKeyEvent(BrowserWebView view, KeyEvent event);

    void onUnhandledKeyEvent(BrowserWebView view, KeyEvent event);

    void onScaleChanged(BrowserWebView view, float oldScale, float newScale);
}
