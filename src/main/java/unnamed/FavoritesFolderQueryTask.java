/*
 * Runnable that loads the records for the given position through the activity. It then posts the
 * list to the activity's handler as a message with what 17 and the list as obj, so the result is
 * handled on the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

public class FavoritesFolderQueryTask implements Runnable {
    final FavoritesActivity activity;
    final int position;

    public FavoritesFolderQueryTask(FavoritesActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void run() {
        ArrayList<Bookmark> result = FavoritesActivity.invokeLoadMobileRecords(this.activity, this.position);
        Message m = FavoritesActivity.getHandler(this.activity).obtainMessage();
        m.what = 17;
        m.obj = result;
        m.sendToTarget();
    }
}
