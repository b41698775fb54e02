/*
 * Wraps the bookmark query as a background task. doInBackground reads the folder id from the first
 * Integer parameter and queries that folder's records, and onPostExecute hands the returned list
 * to the activity to show as imported records.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

/**
 * 书签查询任务
 */
public class BookmarkQueryTask extends BackgroundTask {
    final FavoritesActivity activity;

    /**
     * 构造书签查询任务
     */
    private BookmarkQueryTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker argument is ignored; this constructor only delegates to the private one.
     */
    public BookmarkQueryTask(FavoritesActivity favoritesActivity, FavoritesConstructorMarker marker) {
        this(favoritesActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadBookmarks((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBookmarks((ArrayList) result);
    }

    protected ArrayList<Bookmark> loadBookmarks(Integer... params) {
        // Only params[0] is read, so at least one non-null Integer must be passed.
        return FavoritesActivity.invokeQueryBookmarkRecords(this.activity, params[0].intValue());
    }

    protected void showBookmarks(ArrayList<Bookmark> bookmarks) {
        FavoritesActivity.invokeShowImportedRecords(this.activity, bookmarks);
    }
}
