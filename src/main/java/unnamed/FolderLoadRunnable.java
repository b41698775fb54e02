/*
 * Loads the mobile records of one folder through the favorites activity and posts the list to the
 * activity's UI handler as a message.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

public class FolderLoadRunnable implements Runnable {
    final int folderId;
    final FavoritesActivity activity;

    public FolderLoadRunnable(FavoritesActivity favoritesActivity, int i) {
        this.activity = favoritesActivity;
        this.folderId = i;
    }

    @Override
    public void run() {
        ArrayList<Bookmark> bookmarks = FavoritesActivity.invokeLoadMobileRecords(this.activity, this.folderId);
        Message msg = FavoritesActivity.getUiHandler(this.activity).obtainMessage();
        // What 17 keeps this result apart from the bookmark query in BookmarkLoadRunnable, which
        // sends 18.
        msg.what = 17;
        msg.obj = bookmarks;
        msg.sendToTarget();
    }
}
