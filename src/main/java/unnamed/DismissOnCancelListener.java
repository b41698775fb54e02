/*
 * Closes the certificate details dialog when it is cancelled, without touching any SSL error
 * handler.
 */
package unnamed;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final TabWebViewClient owner;

    DismissOnCancelListener(TabWebViewClient tabWebViewClient) { owner = tabWebViewClient; }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
