/*
 * Turns sync callbacks into empty messages on the activity's handler, so the work runs on the
 * handler's thread: what 8 for start, 4 for progress and 2 for error. The progress value and error
 * code are not passed on.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesSyncCallback implements SyncCallback {
    final FavoritesActivity activity;

    public FavoritesSyncCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncStarted() {
        FavoritesActivity.getHandler(this.activity).sendEmptyMessage(8);
    }

    @Override
    public void onSyncProgress(int progress) {
        FavoritesActivity.getHandler(this.activity).sendEmptyMessage(4);
    }

    @Override
    public void onSyncError(int errorCode) {
        FavoritesActivity.getHandler(this.activity).sendEmptyMessage(2);
    }
}
