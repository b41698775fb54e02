/*
 * Handles the neutral button of the SSL warning by opening the certificate details dialog through
 * the owner's showSslErrorDialog. It passes the view, handler and error along so that dialog can
 * later return to the warning. The warning itself is dismissed without answering the handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

class ViewCertificateListener implements DialogInterface.OnClickListener {
    final TabWebViewClient owner;
    final BrowserWebView webView;
    final SslErrorHandler handler;
    final SslError error;

    ViewCertificateListener(TabWebViewClient tabWebViewClient, BrowserWebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        owner = tabWebViewClient;
        webView = view;
        handler = sslErrorHandler;
        error = sslError;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showSslErrorDialog(webView, handler, error);
        dialog.dismiss();
    }
}
