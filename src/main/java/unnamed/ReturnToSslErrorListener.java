/*
 * Handles the OK button of the certificate details dialog by reopening the SSL warning. It calls
 * the owner's onReceivedSslError with the same view, handler and error, so the pending handler can
 * still get a proceed or cancel answer. The details dialog is dismissed afterwards.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

class ReturnToSslErrorListener implements DialogInterface.OnClickListener{
    final TabWebViewClient owner;
    final BrowserWebView webView;
    final SslErrorHandler handler;
    final SslError error;

    ReturnToSslErrorListener(TabWebViewClient tabWebViewClient, BrowserWebView view, SslErrorHandler sslErrorHandler, SslError sslError){
        owner = tabWebViewClient;
        webView = view;
        handler = sslErrorHandler;
        error = sslError;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onReceivedSslError(webView, handler, error);
        dialog.dismiss();
    }
}
