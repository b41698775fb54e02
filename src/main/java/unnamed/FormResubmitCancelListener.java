/*
 * Answers a cancelled form-resubmission dialog by sending the dontResend message, so WebView does
 * not post the form again when the user backs out.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

class FormResubmitCancelListener implements DialogInterface.OnCancelListener {
    final TabWebViewClient owner;
    final Message message;

    FormResubmitCancelListener(TabWebViewClient tabWebViewClient, Message dontResend) {
        owner = tabWebViewClient;
        message = dontResend;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        message.sendToTarget();
    }
}
