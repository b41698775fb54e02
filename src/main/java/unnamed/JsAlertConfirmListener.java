package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK on the single-button dialog confirms the result, then closes the dialog.
 */
class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final JsDialogHandler handler;
    final JsResult result;

    JsAlertConfirmListener(JsDialogHandler handler, JsResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int idd) {
        result.confirm();
        dialog.dismiss();
    }
}
