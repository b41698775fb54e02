package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

/** After one bookmark or folder was deleted from its menu: the folder shown is read again. */
public class DeleteSingleCallback implements BooleanCallback {
    final FavoritesActivity activity;

    public DeleteSingleCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            FavoritesActivity.invokeLoadFolderForRecord(activity, FavoritesActivity.getFolderStack(activity).peek());
        }
    }
}
