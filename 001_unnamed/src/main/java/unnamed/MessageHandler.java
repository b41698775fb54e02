package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {
    final SyncController outer;

    MessageHandler(SyncController syncController, Looper looper) {
        super(looper);
        this.outer = syncController;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            {
                UserAccount account = outer.currentAccount;
                if (account != null) {
                    new AsyncJob(2, account).execute();
                }
            }
        }
    }
}
