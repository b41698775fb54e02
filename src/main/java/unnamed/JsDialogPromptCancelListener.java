package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Back or an outside cancel of the prompt cancels the result, the same as the Cancel button.
 */
class JsDialogPromptCancelListener implements DialogInterface.OnCancelListener {
    final JsDialogHandler handler;
    final JsPromptResult result;

    JsDialogPromptCancelListener(JsDialogHandler handler, JsPromptResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
