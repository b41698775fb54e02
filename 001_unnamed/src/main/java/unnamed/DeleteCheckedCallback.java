package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

/** After the checked rows were deleted: edit mode ends and the folder shown is read again. */
public class DeleteCheckedCallback implements BooleanCallback {
    final FavoritesActivity activity;

    public DeleteCheckedCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            activity.exitSelectionMode();
            FavoritesActivity.invokeLoadFolderForRecord(activity, FavoritesActivity.getFolderStack(activity).peek());
        }
    }
}
