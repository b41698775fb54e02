package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesActivity;

/**
 * Posted by FavoritesActivity.hideKeyboard once the adapter is editable: the back button becomes
 * the select-all switch, the title counts the checked rows, the bottom bar hides and the footer
 * offers move (tag 2) and delete (tag 4), as FavoritesButtonClickListener reads them.
 */
public class EnterEditModeRunnable implements Runnable {
    final FavoritesActivity activity;

    public EnterEditModeRunnable(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectableItemAdapter adapter = FavoritesActivity.getFavoritesAdapter(activity);
        FavoritesActivity.getBackButton(activity).setTag("checkbox");
        FavoritesActivity.getBackButton(activity).setBackgroundDrawable(null);
        FavoritesActivity.invokeSetSelectAllMode(activity, true);
        FavoritesActivity.invokeSetTitleCount(activity, adapter.getCheckedCount());
        FavoritesActivity.setBottomBarVisible(activity, false);
        FavoritesActivity.getEditButton(activity).setText(R.string.fav_move);
        FavoritesActivity.getEditButton(activity).setTag(Integer.valueOf(2));
        FavoritesActivity.getEditButton(activity).setEnabled(adapter.hasCheckedVisibleItem() && !adapter.hasCheckedFolder());
        FavoritesActivity.getDeleteButton(activity).setText(R.string.fav_del);
        FavoritesActivity.getDeleteButton(activity).setTag(Integer.valueOf(4));
        FavoritesActivity.getDeleteButton(activity).setEnabled(adapter.hasCheckedVisibleItem());
    }
}
