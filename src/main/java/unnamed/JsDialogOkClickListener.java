package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The dialog's OK button confirms the result, then closes the dialog.
 */
class JsDialogOkClickListener implements DialogInterface.OnClickListener {
    final JsDialogHandler handler;
    final JsResult result;

    JsDialogOkClickListener(JsDialogHandler handler, JsResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int idd) {
        result.confirm();
        dialog.dismiss();
    }
}
