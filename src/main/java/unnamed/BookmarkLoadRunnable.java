/*
 * Queries the bookmark records of one folder through the favorites activity and passes the list to
 * the activity's UI handler as a message, so the result is applied on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

public class BookmarkLoadRunnable implements Runnable {
    final int folderId;
    final FavoritesActivity activity;

    public BookmarkLoadRunnable(FavoritesActivity favoritesActivity, int i) {
        this.activity = favoritesActivity;
        this.folderId = i;
    }

    @Override
    public void run() {
        ArrayList<Bookmark> bookmarks = FavoritesActivity.invokeQueryBookmarkRecords(this.activity, this.folderId);
        Message msg = FavoritesActivity.getUiHandler(this.activity).obtainMessage();
        // What 18 lets the handler tell this result apart from the mobile folder load, which sends
        // 17.
        msg.what = 18;
        msg.obj = bookmarks;
        msg.sendToTarget();
    }
}
