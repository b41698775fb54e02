/*
 * On any broadcast it receives, reloads the folder on top of the activity's folder stack so the
 * list shown is refreshed. The intent's action and extras are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesChangeReceiver extends BroadcastReceiver {
    final FavoritesActivity activity;

    public FavoritesChangeReceiver(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FavoritesActivity.invokeLoadFolderForRecord(this.activity,
                FavoritesActivity.getFolderStack(this.activity).peek());
    }
}
