/*
 * Handles the negative button of the SSL warning: it cancels the SslErrorHandler so WebView does
 * not load the page with the certificate error, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final TabWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelListener(TabWebViewClient tabWebViewClient, SslErrorHandler sslErrorHandler) {
        owner = tabWebViewClient;
        handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
        dialog.dismiss();
    }
}
