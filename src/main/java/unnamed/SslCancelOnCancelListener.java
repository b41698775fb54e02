/*
 * Handles a cancelled SSL warning dialog the same way as its cancel button. It cancels the
 * SslErrorHandler so the pending request still gets an answer, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelOnCancelListener implements DialogInterface.OnCancelListener {
    final TabWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelOnCancelListener(TabWebViewClient tabWebViewClient, SslErrorHandler sslErrorHandler) {
        owner = tabWebViewClient;
        handler = sslErrorHandler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
        dialog.dismiss();
    }
}
