package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesActivity;

/**
 * Posted by FavoritesActivity.exitSelectionMode: the back button, folder title, bottom bar and
 * sync status come back, and the footer offers edit (tag 1) and new folder (tag 3) again.
 */
public class ExitEditModeRunnable implements Runnable {
    final FavoritesActivity activity;

    public ExitEditModeRunnable(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectableItemAdapter adapter = FavoritesActivity.getFavoritesAdapter(activity);
        FavoritesActivity.getBackButton(activity).setTag("back");
        FavoritesActivity.getBackButton(activity).setText("");
        FavoritesActivity.getBackButton(activity).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.btn_back_normal : R.drawable.btn_back_normal_dark);
        FavoritesActivity.getTitleView(activity).setText(FavoritesActivity.getFolderStack(activity).peek().getTitle());
        FavoritesActivity.setBottomBarVisible(activity, true);
        FavoritesActivity.showSyncStatus(activity);
        FavoritesActivity.getEditButton(activity).setText(R.string.bm_edit);
        FavoritesActivity.getEditButton(activity).setTag(Integer.valueOf(1));
        FavoritesActivity.getEditButton(activity).setEnabled(adapter.hasSelectableItems());
        FavoritesActivity.getDeleteButton(activity).setText(R.string.fav_del);
        FavoritesActivity.getDeleteButton(activity).setTag(Integer.valueOf(3));
        FavoritesActivity.getDeleteButton(activity).setEnabled(true);
    }
}
