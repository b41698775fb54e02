package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

/**
 * Puts the screen into edit mode: it shows the edit panel, reuses the back button as a select-all
 * box and sets up the two footer buttons.
 */
public class FavoritesEnterEditModeTask implements Runnable {
    final FavoritesActivity activity;

    public FavoritesEnterEditModeTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FavoritesActivity.getEditPanel(this.activity).setVisibility(0);
        FavoritesActivity.getNormalPanel(this.activity).setVisibility(8);
        // With no checkbox yet, the back button takes that role. FavoritesClickListener reads the
        // "checkbox" tag to tell it apart from "back".
        if (FavoritesActivity.getTitleCheckBox(this.activity) == null) {
            FavoritesActivity.setTitleCheckBox(this.activity, FavoritesActivity.getBackButton(this.activity));
        }
        FavoritesActivity.getTitleCheckBox(this.activity).setTag("checkbox");
        // The flag is stored inverted: it holds the state the next select-all tap will apply.
        FavoritesActivity.setAllChecked(this.activity, !FavoritesActivity.getAdapter(this.activity).isAllSelected());
        FavoritesActivity.getTitleCheckBox(this.activity).setBackgroundDrawable(null);
        FavoritesActivity.updateSelectionState(this.activity);
        FavoritesActivity.getSubHeader(this.activity).setVisibility(8);
        FavoritesActivity.updateSelectedCount(this.activity, FavoritesActivity.getAdapter(this.activity).getSelectedCount());
        FavoritesActivity.getSelectAllBox(this.activity).setVisibility(0);
        boolean emptyRightClick = false;
        boolean lockedSingleClick = false;
        // Select-all is disabled when the only entry is type 5, or when the first entry has flag
        // 1.
        if (FavoritesActivity.getAdapter(this.activity) != null && FavoritesActivity.getAdapter(this.activity).getCount() == 1 && FavoritesActivity.getAdapter(this.activity).getItem(0).getType() == 5) {
            emptyRightClick = true;
        }
        if (FavoritesActivity.getAdapter(this.activity) != null && FavoritesActivity.getAdapter(this.activity).getCount() > 0 && FavoritesActivity.getAdapter(this.activity).getItem(0).getFlag() == 1) {
            lockedSingleClick = true;
        }
        FavoritesActivity.getSelectAllBox(this.activity).setEnabled(!emptyRightClick ? !lockedSingleClick : false);
        FavoritesActivity.getBottomBar(this.activity).setVisibility(4);
        // FavoritesClickListener reads tag 2 on the left button as move and tag 4 on the right
        // button as delete.
        FavoritesActivity.getLeftButton(this.activity).setText(2131166139);
        FavoritesActivity.getLeftButton(this.activity).setTag(Integer.valueOf(2));
        FavoritesActivity.getRightButton(this.activity).setText(2131165423);
        FavoritesActivity.getRightButton(this.activity).setTag(Integer.valueOf(4));
        // With nothing selected, both buttons are off. In multi-select mode, move is also off when
        // everything or any folder is selected.
        if (FavoritesActivity.getAdapter(this.activity).hasSelectedItems()) {
            if ((FavoritesActivity.getAdapter(this.activity).isAllSelected() && FavoritesActivity.isMultiSelectMode(this.activity)) || (FavoritesActivity.getAdapter(this.activity).hasFolderSelected() && FavoritesActivity.isMultiSelectMode(this.activity))) {
                FavoritesActivity.getLeftButton(this.activity).setEnabled(false);
            } else {
                FavoritesActivity.getLeftButton(this.activity).setEnabled(true);
            }
            FavoritesActivity.getRightButton(this.activity).setEnabled(true);
            return;
        }
        FavoritesActivity.getLeftButton(this.activity).setEnabled(false);
        FavoritesActivity.getRightButton(this.activity).setEnabled(false);
    }
}
