/*
 * Handles taps on the favorites screen's header, title, bottom and sync controls, switching on the
 * view id. The left and right buttons read their Integer tags to choose an action: 1 enters edit
 * mode and 2 moves items on the left, 3 creates a folder and 4 deletes on the right. Select-all
 * taps push a checked state into the adapter, redraw the list and then enable buttons from the
 * adapter's selection. The sync checkbox either opens account login or starts a sync, guarded by
 * the shared SyncManager.isSyncing flag.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;
import com.qihoo.browser.R;

public class FavoritesClickListener implements View.OnClickListener {
    final FavoritesActivity activity;

    public FavoritesClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_select_all:
                // The selection follows the header checkbox's state, and the left button is
                // enabled only while at least one item is selected.
                FavoritesActivity.getAdapter(this.activity).setAllSelected(FavoritesActivity.getSelectAllBox(this.activity).isChecked());
                FavoritesActivity.getAdapter(this.activity).notifyDataSetChanged();
                FavoritesActivity.getLeftButton(this.activity).setEnabled(FavoritesActivity.getAdapter(this.activity).hasSelectedItems());
                return;
            case R.id.title_back:
                // Only a view tagged "back" closes the screen. Any exception from onBackPressed is
                // printed and swallowed.
                if ("back".equals((String) v.getTag())) {
                    try {
                        this.activity.onBackPressed();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // The button acts as a select-all checkbox while editing
                FavoritesActivity.getAdapter(this.activity).setAllSelected(FavoritesActivity.isSelectAllChecked(this.activity));
                FavoritesActivity.getAdapter(this.activity).notifyDataSetChanged();
                FavoritesActivity.getRightButton(this.activity).setEnabled(FavoritesActivity.getAdapter(this.activity).hasSelectedItems());
                FavoritesActivity.updateSelectedCount(this.activity, FavoritesActivity.getAdapter(this.activity).getSelectedCount());
                // The stored flag flips only after the adapter has used its old value, so each tap
                // applies the opposite state to the one before. For example, with the flag false,
                // this tap clears the selection and the next tap selects all.
                if (FavoritesActivity.isSelectAllChecked(this.activity)) {
                    FavoritesActivity.setAllChecked(this.activity, false);
                } else {
                    FavoritesActivity.setAllChecked(this.activity, true);
                }
                // In multi-select mode the left button also needs the adapter to allow selection
                // and no folder among the selected items. In other modes any selection enables it.
                if (FavoritesActivity.isMultiSelectMode(this.activity)) {
                    if (!FavoritesActivity.getAdapter(this.activity).isSelectionAllowed()) {
                        FavoritesActivity.getLeftButton(this.activity).setEnabled(false);
                        return;
                    }
                    FavoritesActivity.getLeftButton(this.activity).setEnabled(FavoritesActivity.getAdapter(this.activity).hasSelectedItems() && !FavoritesActivity.getAdapter(this.activity).hasFolderSelected());
                    return;
                }
                FavoritesActivity.getLeftButton(this.activity).setEnabled(FavoritesActivity.getAdapter(this.activity).hasSelectedItems());
                return;
            case R.id.header_right:
                int targetState;
                // A missing tag counts as state 1, so an untagged left button enters edit mode.
                // Tag values other than 1 and 2 do nothing.
                Integer targetTag = (Integer) FavoritesActivity.getLeftButton(this.activity).getTag();
                if (targetTag != null) {
                    targetState = targetTag.intValue();
                } else {
                    targetState = 1;
                }
                if (targetState == 1) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_edit");
                    this.activity.enterEditMode();
                    return;
                } else if (targetState == 2) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_move");
                    FavoritesActivity.moveSelectedItems(this.activity);
                    return;
                } else {
                    return;
                }
            case R.id.cancel_edit:
                this.activity.exitEditMode();
                return;
            case R.id.button:
                // A missing tag on the right button counts as state 4, which deletes the selected
                // items. Values other than 3 and 4 do nothing.
                targetTag = (Integer) FavoritesActivity.getRightButton(this.activity).getTag();
                if (targetTag != null) {
                    targetState = targetTag.intValue();
                } else {
                    targetState = 4;
                }
                if (targetState == 3) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_newfolder");
                    // No folder is created during a sync. The user gets a toast and the sync state
                    // display is refreshed.
                    if (SyncManager.isSyncing) {
                        ToastManager.getInstance().showLong(this.activity, R.string.favorites_click_listener_long);
                        FavoritesActivity.refreshSyncState(this.activity);
                        return;
                    }
                    Bookmark folder = new Bookmark();
                    // The new folder goes into the folder on top of the stack, which is the one
                    // being viewed. Type 1 is the value the other listeners treat as a folder, and
                    // its sort order is computed from the current sort mode.
                    folder.setParentId(FavoritesActivity.getFolderStack(this.activity).peek().getId());
                    folder.setType(1);
                    folder.setSortOrder(FavoritesActivity.computeSortOrder(this.activity, folder, FavoritesActivity.getSortMode(this.activity)));
                    FavoritesActivity.addItem(this.activity, folder);
                    return;
                } else if (targetState == 4) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_del");
                    FavoritesActivity.deleteSelectedItems(this.activity);
                    return;
                } else {
                    return;
                }
            case R.id.checkbox_sy:
                // Login status 0 means not logged in, so instead of syncing the add-account screen
                // opens with extras off_down=true and login_destination=1.
                if (SyncConfig.getInstance().getLoginStatus() == 0) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("off_down", true);
                    extras.putInt("login_destination", 1);
                    QihooAccountManager.getInstance().showAddAccount(this.activity, null, extras);
                    return;
                } else if (SyncManager.isSyncing) {
                    ToastManager.getInstance().showShort(this.activity, R.string.favorites_click_listener_short);
                    return;
                } else {
                    // The flag is set before startSync, so a second tap during the sync reaches
                    // the short "already syncing" toast instead of starting another sync.
                    SyncManager.isSyncing = true;
                    FavoritesActivity.refreshSyncState(this.activity);
                    SyncManager.startSync(this.activity, true);
                    return;
                }
            default:
                return;
        }
    }
}
