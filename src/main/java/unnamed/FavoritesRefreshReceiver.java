/*
 * Broadcast receiver that reloads the items of the folder on top of the activity's folder stack
 * for any intent it receives, without checking the action or the login state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesRefreshReceiver extends BroadcastReceiver {
    final FavoritesActivity activity;

    public FavoritesRefreshReceiver(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FavoritesActivity.loadItems(this.activity, FavoritesActivity.getFolderStack(this.activity).peek());
    }
}
