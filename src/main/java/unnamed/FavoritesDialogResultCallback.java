/*
 * Leaves selection mode on the activity first, then passes the dialog's boolean result unchanged
 * to the activity's data refresher.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesDialogResultCallback implements BooleanCallback {
    final FavoritesActivity activity;

    public FavoritesDialogResultCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        this.activity.exitSelectionMode();
        FavoritesActivity.getDataRefresher(this.activity).onResult(confirmed);
    }
}
