/*
 * Handler subclass that passes each message, along with the activity given by the ActivityHandler
 * base, to the activity's static handleMessage.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesMessageHandler extends ActivityHandler<FavoritesActivity> {
    public FavoritesMessageHandler(FavoritesActivity activity) {
        super(activity);
    }

    @Override
    protected void handleMessage(FavoritesActivity activity, Message msg) {
        FavoritesActivity.handleMessage(activity, msg);
    }
}
