package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the bookmark sync that BookmarkSyncManager.scheduleSync queued (message 1), through
 * AccountBookmarkManager.startSync so the work happens off the main thread.
 */
class SyncHandler extends Handler {
    final BookmarkSyncManager manager;

    SyncHandler(BookmarkSyncManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AccountBookmarkManager.startSync(AppGlobals.appContext, false);
        }
    }
}
