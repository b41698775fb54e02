/*
 * Processes SyncManager messages on the supplied looper; a message whose what is 1 starts an
 * AsyncJob with code 2 for the manager's current account.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {
    final SyncManager outer;

    MessageHandler(SyncManager syncManager, Looper looper) {
        super(looper);
        this.outer = syncManager;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            {
                UserAccount account = outer.currentAccount;
                // No job is started when no account is set, and every other message code is
                // ignored.
                if (account != null) {
                    new AsyncJob(2, account).execute();
                }
            }
        }
    }
}
