/*
 * Handles the positive button of the form-resubmission dialog: sending the resend message tells
 * WebView to post the form data again, then the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

class FormResubmitPositiveListener implements DialogInterface.OnClickListener{

    final TabWebViewClient owner;
    final Message message;

    FormResubmitPositiveListener(TabWebViewClient tabWebViewClient, Message resend) {
        owner = tabWebViewClient;
        message = resend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        message.sendToTarget();
        dialog.dismiss();
    }
}
