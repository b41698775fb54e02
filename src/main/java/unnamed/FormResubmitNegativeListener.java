/*
 * Handles the negative button of the form-resubmission dialog: it sends the dontResend message so
 * the form is not posted again, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

class FormResubmitNegativeListener implements DialogInterface.OnClickListener {
    final TabWebViewClient owner;
    final Message message;

    FormResubmitNegativeListener(TabWebViewClient tabWebViewClient, Message dontResend) {
        owner = tabWebViewClient;
        message = dontResend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        message.sendToTarget();
        dialog.dismiss();
    }
}
