/*
 * On a confirmed result, refreshes the folder on top of the folder stack. With login status 0 it
 * reopens the folder by id; otherwise it reloads from the folder object. A false result does
 * nothing.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesReloadCallback implements BooleanCallback {
    final FavoritesActivity activity;

    public FavoritesReloadCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            if (SyncConfig.getInstance().getLoginStatus() == 0) {
                FavoritesActivity.openFolder(this.activity, FavoritesActivity.getFolderStack(this.activity).peek().getId());
            } else {
                FavoritesActivity.loadItems(this.activity, FavoritesActivity.getFolderStack(this.activity).peek());
            }
        }
    }
}
