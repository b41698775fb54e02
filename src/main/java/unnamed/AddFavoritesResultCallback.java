/*
 * Ends the add-favorite flow when the save reports back. Success shows the inserted message,
 * failure shows errNo through the toast manager, and both paths then finish the activity.
 */
package unnamed;

import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.browser.R;

public class AddFavoritesResultCallback implements ResultCallback {
    final AddFavoritesActivity favoritesActivity;

    public AddFavoritesResultCallback(AddFavoritesActivity addFavoritesActivity) {
        this.favoritesActivity = addFavoritesActivity;
    }

    @Override
    public void onSuccess(Object result) {
        ToastManager.getInstance().show(favoritesActivity, R.string.bookmark_inserted);
        favoritesActivity.finish();
    }

    @Override
    public void onResult(int errNo, Object errorData) {
        ToastManager.getInstance().show(favoritesActivity, errNo);
        favoritesActivity.finish();
    }
}
