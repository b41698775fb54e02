/*
 * Runnable that queries the bookmark records for the given position through the activity. It then
 * posts the list to the activity's handler as a message with what 18 and the list as obj, so the
 * result is handled on the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

public class FavoritesChildrenQueryTask implements Runnable {
    final FavoritesActivity activity;
    final int position;

    public FavoritesChildrenQueryTask(FavoritesActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void run() {
        ArrayList<Bookmark> result = FavoritesActivity.invokeQueryBookmarkRecords(this.activity, this.position);
        Message m = FavoritesActivity.getHandler(this.activity).obtainMessage();
        m.what = 18;
        m.obj = result;
        m.sendToTarget();
    }
}
