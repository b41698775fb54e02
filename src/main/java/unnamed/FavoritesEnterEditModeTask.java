/*
 * Switches the favorites screen into edit mode. It shows the done button, turns the top-left view
 * into a select-all control, hides the bottom bar and arrow, puts the checked count in the title
 * and relabels the edit and delete buttons for move and delete. The select-all toggle and both
 * buttons are enabled from the adapter's current check state. The adapter is used without a null
 * check from the select-all step onward, so it must exist when this runs.
 */
package unnamed;

import android.view.View;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesEnterEditModeTask implements Runnable {
    final FavoritesActivity activity;

    public FavoritesEnterEditModeTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FavoritesActivity.getDoneButton(this.activity).setVisibility(View.VISIBLE);
        FavoritesActivity.getNewFolderTip(this.activity).setVisibility(View.GONE);
        // With no checkbox yet, the back button takes that role. FavoritesButtonClickListener reads the
        // "checkbox" tag to tell it apart from "back".
        if (FavoritesActivity.getTopLeftView(this.activity) == null) {
            FavoritesActivity.setTopLeftView(this.activity, FavoritesActivity.getBackButton(this.activity));
        }
        FavoritesActivity.getTopLeftView(this.activity).setTag("checkbox");
        // Select-all mode is set to true only when not every item is checked.
        FavoritesActivity.invokeSetSelectAllMode(this.activity, !FavoritesActivity.getFavoritesAdapter(this.activity).isAllChecked());
        FavoritesActivity.getTopLeftView(this.activity).setBackgroundDrawable(null);
        FavoritesActivity.setBottomBarVisible(this.activity, false);
        FavoritesActivity.getArrowImage(this.activity).setVisibility(View.GONE);
        FavoritesActivity.invokeSetTitleCount(this.activity, FavoritesActivity.getFavoritesAdapter(this.activity).getCheckedCount());
        FavoritesActivity.getSelectAllToggle(this.activity).setVisibility(View.VISIBLE);
        boolean emptyRightClick = false;
        boolean lockedSingleClick = false;
        // Select-all is disabled when the only entry is type 5, or when the first entry has order
        // 1.
        if (FavoritesActivity.getFavoritesAdapter(this.activity) != null && FavoritesActivity.getFavoritesAdapter(this.activity).getCount() == 1 && FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(0).getType() == 5) {
            emptyRightClick = true;
        }
        // The count > 0 check guards getItemAt(0). An empty list leaves both flags false, so the
        // toggle is enabled.
        if (FavoritesActivity.getFavoritesAdapter(this.activity) != null && FavoritesActivity.getFavoritesAdapter(this.activity).getCount() > 0 && FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(0).getOrder() == 1) {
            lockedSingleClick = true;
        }
        // This equals !emptyRightClick && !lockedSingleClick. For example, a single type-5 entry
        // disables the toggle whatever its order.
        FavoritesActivity.getSelectAllToggle(this.activity).setEnabled(!emptyRightClick ? !lockedSingleClick : false);
        FavoritesActivity.getBottomBar(this.activity).setVisibility(View.INVISIBLE);
        // FavoritesButtonClickListener reads tag 2 on the left button as move and tag 4 on the right
        // button as delete.
        FavoritesActivity.getEditButton(this.activity).setText(R.string.favorites_enter_edit_mode_task);
        FavoritesActivity.getEditButton(this.activity).setTag(Integer.valueOf(2));
        FavoritesActivity.getDeleteButton(this.activity).setText(R.string.edit_mode_click_listener);
        FavoritesActivity.getDeleteButton(this.activity).setTag(Integer.valueOf(4));
        // With at least one visible checked item, delete is enabled. Move is disabled only in
        // selection mode when every item or any folder is checked. With nothing checked, both
        // buttons stay disabled.
        if (FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem()) {
            if ((FavoritesActivity.getFavoritesAdapter(this.activity).isAllChecked() && FavoritesActivity.isSelectionMode(this.activity)) || (FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedFolder() && FavoritesActivity.isSelectionMode(this.activity))) {
                FavoritesActivity.getEditButton(this.activity).setEnabled(false);
            } else {
                FavoritesActivity.getEditButton(this.activity).setEnabled(true);
            }
            FavoritesActivity.getDeleteButton(this.activity).setEnabled(true);
            return;
        }
        FavoritesActivity.getEditButton(this.activity).setEnabled(false);
        FavoritesActivity.getDeleteButton(this.activity).setEnabled(false);
    }
}
