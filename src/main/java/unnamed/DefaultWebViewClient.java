/*
 * Baseline WebViewClientListener whose callbacks either do nothing or pick the refusing option.
 * URL loads and key events are not taken over, and each prompt that carries a decision is answered
 * by declining. A subclass overrides only the callbacks it needs and inherits these defaults for
 * the rest.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;

public class DefaultWebViewClient implements WebViewClientListener {

    @Override
    public boolean shouldOverrideUrlLoading(BrowserWebView view, String url) {
        // False leaves the load to the view instead of handling the URL here.
        return false;
    }

    @Override
    public void onPageStarted(BrowserWebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onLoadResource(BrowserWebView view, String url) {
    }

    @Override
    public void onPageFinished(BrowserWebView view, String url) {
    }

    @Override
    @Deprecated
    public void onFormResubmission(BrowserWebView view, Message dontResend,
                                   Message resend) {
        // Sending dontResend answers the resubmission question with no; resend is never sent.
        dontResend.sendToTarget();
    }

    @Override
    public void onReceivedError(BrowserWebView view, int errorCode,
                                String description, String failingUrl) {
    }

    @Override
    public void onTooManyRedirects(BrowserWebView view, Message cancelMsg,
                                   Message continueMsg) {
        // Cancels the redirect chain; continueMsg is left unsent.
        cancelMsg.sendToTarget();
    }

    @Override
    public void doUpdateVisitedHistory(BrowserWebView view, String url,
                                       boolean isReload) {
    }

    @Override
    public void onReceivedSslError(BrowserWebView view, SslErrorHandler handler, SslError error) {
        // Cancelling rejects the certificate, so a page with any SSL error stops loading instead
        // of proceeding.
        handler.cancel();
    }

    @Override
    public void onReceivedHttpAuthRequest(BrowserWebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        // No credentials are supplied; the authentication request is cancelled.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(BrowserWebView view,
                                         KeyEvent event) {
        // False leaves every key event to the view's normal handling.
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(BrowserWebView view,
                                    KeyEvent event) {
    }

    @Override
    public void onScaleChanged(BrowserWebView view, float oldScale,
                               float newScale) {
    }
}
