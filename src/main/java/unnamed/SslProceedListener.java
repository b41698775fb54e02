/*
 * Handles the positive button of the SSL warning: it tells the SslErrorHandler to proceed, so
 * WebView keeps loading despite the certificate error, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final TabWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener(TabWebViewClient tabWebViewClient, SslErrorHandler sslErrorHandler) {
        owner = tabWebViewClient;
        handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
        dialog.dismiss();
    }
}
