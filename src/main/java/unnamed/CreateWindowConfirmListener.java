/*
 * Dialog button handler that dispatches a fixed action code with the held tab, the gesture flag, a
 * true flag and the message. It then logs the message and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

public final class CreateWindowConfirmListener implements DialogInterface.OnClickListener {

    final ActionListener dispatcher;

    final WebViewTab settings;

    final boolean userGesture;

    final Message message;

    public CreateWindowConfirmListener(ActionListener dispatcher, WebViewTab settings, boolean userGesture, Message message) {
        this.dispatcher = dispatcher;
        this.settings = settings;
        this.userGesture = userGesture;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The constructor's values are passed on unchanged; only the fourth argument is fixed to
        // true here.
        dispatcher.dispatch(65798147, settings, userGesture, true, message);
        Logger.debug("creatCreatWindowDialog", "Message:" + message.toString());
        dialog.dismiss();
    }
}
