package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Back or an outside cancel of the confirm dialog counts as Cancel.
 */
class JsConfirmCancelListener implements DialogInterface.OnCancelListener {
    final JsDialogHandler handler;
    final JsResult result;

    JsConfirmCancelListener(JsDialogHandler handler, JsResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
