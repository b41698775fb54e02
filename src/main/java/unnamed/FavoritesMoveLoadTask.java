/*
 * Loads bookmarks for the current sync account using the where clause passed as the first String
 * parameter, then rebuilds the move screen's folder list from them. Without an account the load
 * returns null and a toast is shown instead of a rebuild.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesMoveActivity;

import java.util.ArrayList;

public class FavoritesMoveLoadTask extends BackgroundTask {
    final FavoritesMoveActivity activity;

    private FavoritesMoveLoadTask(FavoritesMoveActivity favoritesMoveActivity) {
        this.activity = favoritesMoveActivity;
    }

    public FavoritesMoveLoadTask(FavoritesMoveActivity favoritesMoveActivity,
            FavoritesMoveItemClickListener favoritesMoveItemClickListener) {
        // The listener argument is ignored; it only selects this public constructor.
        this(favoritesMoveActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadMoveTargets((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showMoveTargets((ArrayList) result);
    }

    protected ArrayList<Bookmark> loadMoveTargets(String... params) {
        SyncAccount account = SyncConfig.getInstance().getAccount();
        // params[0] is passed unchanged as the where clause.
        return account == null ? null : AccountBookmarkManager.getInstance(account).queryByWhere(params[0]);
    }

    protected void showMoveTargets(ArrayList<Bookmark> result) {
        if (result != null) {
            FavoritesMoveActivity.accessRebuildFolderList(this.activity, result);
        } else {
            ToastManager.getInstance().show(FavoritesMoveActivity.accessContext(this.activity), R.string.favorites_move_load_task_show);
        }
    }
}
