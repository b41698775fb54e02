/*
 * Confirm button of a JavaScript prompt dialog: it returns the EditText's current text to the page
 * through JsPromptResult.confirm and then dismisses. An empty field confirms with an empty string.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class JsPromptConfirmListener implements DialogInterface.OnClickListener {

    final EditText input;

    final JsPromptResult result;

    public JsPromptConfirmListener(EditText input, JsPromptResult result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (input.getText().toString()!= null) {
            result.confirm(input.getText().toString());
        } else {
            result.confirm();
        }
        dialog.dismiss();
    }
}
