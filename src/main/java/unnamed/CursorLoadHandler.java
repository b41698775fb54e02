/*
 * Installs a freshly loaded cursor into the adapter when a message with what 1 arrives; any other
 * message is ignored.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class CursorLoadHandler extends Handler {
    final DownloadAdapter adapter;

    CursorLoadHandler(DownloadAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            // Observers leave the old cursor before it is closed, then join the new one; onChanged
            // is called directly so the list refreshes from the new data.
            this.adapter.unregisterObservers();
            Cursor cursor = this.adapter.cursor;
            if(cursor != null) {
                cursor.close();
            }

            this.adapter.cursor = (Cursor)msg.obj;
            this.adapter.registerObservers();
            this.adapter.dataSetObserver.onChanged();
        }
    }
}
