package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

/**
 * Leaves edit mode on either answer, then forwards the boolean result to the activity's dialog.
 */
public class FavoritesDialogResultForwarder implements BooleanCallback {
    final FavoritesActivity activity;

    public FavoritesDialogResultForwarder(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        this.activity.exitSelectionMode();
        FavoritesActivity.getDataRefresher(this.activity).onResult(confirmed);
    }
}
