/*
 * Handler for PopupTip: message 1001 dismisses the popup, PopupTip schedules that message after
 * its duration, and other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PopupHandler extends Handler {
    final PopupTip popup;

    PopupHandler(PopupTip popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                popup.dismiss();
                break;
        }
    }
}
