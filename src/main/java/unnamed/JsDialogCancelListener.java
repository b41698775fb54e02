/*
 * Runs when any of JsDialogHandler's dialogs is cancelled without a button; it cancels the
 * JsResult so the page stops waiting, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    final JsDialogHandler handler;
    final JsResult result;

    JsDialogCancelListener(JsDialogHandler handler, JsResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
