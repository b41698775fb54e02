/*
 * Negative-button handler for JsDialogHandler's two-button confirm dialog: it cancels the pending
 * JsResult, so the page's confirm yields false, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final JsDialogHandler handler;
    final JsResult result;

    JsConfirmCancelClickListener(JsDialogHandler handler, JsResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int idd) {
        result.cancel();
        dialog.dismiss();
    }
}
