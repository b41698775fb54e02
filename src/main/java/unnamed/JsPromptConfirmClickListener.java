/*
 * OK-button handler for the prompt dialog: it confirms the JsPromptResult with whatever the
 * EditText holds at click time, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmClickListener implements DialogInterface.OnClickListener {
    final JsDialogHandler handler;
    final EditText input;
    final JsPromptResult result;
    JsPromptConfirmClickListener(JsDialogHandler handler, EditText jsPromptText, JsPromptResult result) {
        this.handler = handler;
        this.input = jsPromptText;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int idd) {
        // The text is read on click, so edits made after the dialog opened are included; a cleared
        // field confirms with an empty string.
        if (input.getText().toString() != null) result.confirm(input.getText().toString());
        else result.confirm();
        dialog.dismiss();
    }
}
