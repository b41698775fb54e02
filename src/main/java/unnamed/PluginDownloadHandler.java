/*
 * On message 100 swaps in a newly loaded cursor. It detaches the observers from the old cursor,
 * closes it, takes the new cursor from msg.obj and reattaches the observers. It then runs the
 * data-set observer once so progress is read from the new rows.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PluginDownloadHandler extends Handler {

    final PluginDownloadManager owner;

    PluginDownloadHandler(PluginDownloadManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            owner.unregisterObservers();

            if (owner.cursor != null) {
                owner.cursor.close();
            }

            owner.cursor = (Cursor) msg.obj;
            int count = owner.cursor.getCount();

            owner.registerObservers();

            if (owner.dataSetObserver != null) {
                owner.dataSetObserver.onChanged();
            }
        }
    }
}
