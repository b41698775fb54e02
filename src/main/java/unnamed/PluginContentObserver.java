/*
 * Watches the manager's plugin download cursor for content changes, delivered on the main looper
 * and including self-notifications, and asks the manager to reload the cursor only while that
 * cursor is still open.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class PluginContentObserver extends ContentObserver {

    final PluginDownloadManager owner;

    public PluginContentObserver(PluginDownloadManager owner) {
        super(new Handler(owner.context.getMainLooper()));
        this.owner = owner;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner.cursor != null && !owner.cursor.isClosed()) {
            owner.postRefreshCursor();
        }
    }
}
