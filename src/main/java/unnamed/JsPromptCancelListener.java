/*
 * On dialog cancel, tells the page's JavaScript prompt that it was cancelled through
 * JsPromptResult.cancel, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelListener implements DialogInterface.OnCancelListener {

    final JsPromptResult result;

    public JsPromptCancelListener(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
