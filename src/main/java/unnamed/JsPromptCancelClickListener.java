/*
 * Cancel-button handler for the prompt dialog: it cancels the JsPromptResult, so the page's prompt
 * call yields null, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public class JsPromptCancelClickListener implements DialogInterface.OnClickListener {
    final JsDialogHandler handler;
    final JsPromptResult result;

    public JsPromptCancelClickListener(JsDialogHandler handler, JsPromptResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int idd) {
        result.cancel();
        dialog.dismiss();
    }
}
