/*
 * Runs the mobile folder load as a background task. doInBackground loads the records of the folder
 * whose id is the first Integer parameter, and onPostExecute passes the list to the activity's
 * invokeShowRecordsWithRoot.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

/**
 * 文件夹查询任务
 */
public class FolderQueryTask extends BackgroundTask {
    final FavoritesActivity activity;

    /**
     * 构造文件夹查询任务
     */
    private FolderQueryTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    public FolderQueryTask(FavoritesActivity favoritesActivity, FavoritesConstructorMarker marker) {
        this(favoritesActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadFolders((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFolders((ArrayList) result);
    }

    protected ArrayList<Bookmark> loadFolders(Integer... params) {
        // Only params[0] is read, so at least one non-null Integer must be passed.
        return FavoritesActivity.invokeLoadMobileRecords(this.activity, params[0].intValue());
    }

    protected void showFolders(ArrayList<Bookmark> folders) {
        FavoritesActivity.invokeShowRecordsWithRoot(this.activity, folders);
    }
}
