/*
 * Returns the favorites screen from edit mode to normal browsing. It clears the selection, turns
 * the top-left view back into a themed back button and restores the title of the folder on top of
 * the stack. It also hides the select-all toggle and shows the bottom bar with the sync status
 * text. The two action buttons get their normal texts and the Integer tags 1 and 3, and the toggle
 * ends up unchecked.
 */
package unnamed;

import android.view.View;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesExitEditModeTask implements Runnable {
    final FavoritesActivity activity;

    public FavoritesExitEditModeTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FavoritesActivity.clearSelection(this.activity);
        FavoritesActivity.getDoneButton(this.activity).setVisibility(View.GONE);
        FavoritesActivity.getNewFolderTip(this.activity).setVisibility(View.GONE);
        FavoritesActivity.getBackButton(this.activity).setVisibility(View.VISIBLE);
        FavoritesActivity.getBackButton(this.activity).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.free_event_back_button_bg_night : R.drawable.free_event_back_button_bg);
        FavoritesActivity.getBackButton(this.activity).setText("");
        // FavoritesClickListener treats a view tagged "back" as back navigation rather than as
        // select-all.
        FavoritesActivity.getBackButton(this.activity).setTag("back");
        FavoritesActivity.getArrowImage(this.activity).setVisibility(View.GONE);
        // peek expects the folder stack to hold at least the folder being viewed.
        FavoritesActivity.getTitleView(this.activity).setText(FavoritesActivity.getFolderStack(this.activity).peek().getTitle());
        FavoritesActivity.getSelectAllToggle(this.activity).setVisibility(View.GONE);
        FavoritesActivity.setBottomBarVisible(this.activity, true);
        boolean emptyRightClick = false;
        boolean lockedSingleClick = false;
        // These are the same checks as on entering edit mode. An empty list leaves both flags
        // false.
        if (FavoritesActivity.getFavoritesAdapter(this.activity) != null && FavoritesActivity.getFavoritesAdapter(this.activity).getCount() == 1 && FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(0).getType() == 5) {
            emptyRightClick = true;
        }
        if (FavoritesActivity.getFavoritesAdapter(this.activity) != null && FavoritesActivity.getFavoritesAdapter(this.activity).getCount() > 0 && FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(0).getOrder() == 1) {
            lockedSingleClick = true;
        }
        // Select-all stays enabled only when the list is not a single type-5 entry and its first
        // entry does not have order 1.
        FavoritesActivity.getSelectAllToggle(this.activity).setEnabled(!emptyRightClick ? !lockedSingleClick : false);
        FavoritesActivity.getBottomBar(this.activity).setVisibility(View.VISIBLE);
        FavoritesActivity.getSyncStatusView(this.activity).setText(FavoritesActivity.getSyncStatusText(this.activity));
        // The edit button is enabled only when the adapter reports selectable items, while the
        // other button is always enabled here.
        FavoritesActivity.getEditButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasSelectableItems());
        FavoritesActivity.getEditButton(this.activity).setText(R.string.history_delete_button);
        // FavoritesButtonClickListener reads tag 1 as entering edit mode and tag 3 as creating a folder.
        FavoritesActivity.getEditButton(this.activity).setTag(Integer.valueOf(1));
        FavoritesActivity.getDeleteButton(this.activity).setText(R.string.favorites_exit_edit_mode_task);
        FavoritesActivity.getDeleteButton(this.activity).setEnabled(true);
        FavoritesActivity.getDeleteButton(this.activity).setTag(Integer.valueOf(3));
        // Unchecking the toggle here means the next entry into edit mode starts with it off.
        FavoritesActivity.getSelectAllToggle(this.activity).setChecked(false);
    }
}
