/*
 * Refreshes the folder on top of the activity's folder stack whenever the observed content
 * changes. With login status 0 it reopens that folder by id; otherwise it reloads the folder's
 * items.
 */
package unnamed;

import android.database.ContentObserver;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesContentObserver extends ContentObserver {
    final FavoritesActivity activity;

    public FavoritesContentObserver(FavoritesActivity activity) {
        // With a null handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (SyncConfig.getInstance().getLoginStatus() == 0) {
            FavoritesActivity.openFolder(this.activity, FavoritesActivity.getFolderStack(this.activity).peek().getId());
        } else {
            FavoritesActivity.loadItems(this.activity, FavoritesActivity.getFolderStack(this.activity).peek());
        }
    }
}
