/*
 * Turns queued messages into reloads of the history list, handling them on the looper of the
 * thread that constructs it, since the implicit super() call picks that looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryHandler extends Handler {

    final HistoryActivity activity;

    public HistoryHandler(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 reloads the history list. Every other message is ignored.
        switch(msg.what) {
        case 1:
            HistoryActivity.runQuery(activity);
            break;
        default:
            break;
        }
    }
}
