/*
 * Dispatches clicks from the favorites screen's title bar and bottom bar, by view id, to actions
 * on the favorites activity. The back button either leaves the screen or, when its tag is not
 * "back", toggles select-all on the list adapter and refreshes the delete button, the title count
 * and the edit button. The left and right buttons pick edit, move, new-folder or delete from their
 * Integer tags. The bottom bar checks all items or starts account sync. The state it reads and
 * writes lives in the activity and its adapter and is reached through static accessors.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;
import com.qihoo.browser.R;

public class FavoritesButtonClickListener implements View.OnClickListener {
    final FavoritesActivity activity;

    public FavoritesButtonClickListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                // The tag sets the button's role: any tag other than the string "back" makes it a
                // select-all toggle. A tag that is not a String throws ClassCastException at the
                // cast.
                if ("back".equals((String) view.getTag())) {
                    // An exception from onBackPressed is printed and swallowed, and the click ends
                    // either way.
                    try {
                        this.activity.onBackPressed();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Items are checked from the select-all flag before it is flipped below, so the
                // flag tells what this press does. When it is true, every item is checked and the
                // flag becomes false, so the next press clears them all.
                FavoritesActivity.getFavoritesAdapter(this.activity).setAllChecked(FavoritesActivity.invokeIsSelectAllMode(this.activity));
                FavoritesActivity.getFavoritesAdapter(this.activity).notifyDataSetChanged();
                // Delete and the title count are both read from the adapter after the new check
                // state has been set.
                FavoritesActivity.getDeleteButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem());
                FavoritesActivity.invokeSetTitleCount(this.activity, FavoritesActivity.getFavoritesAdapter(this.activity).getCheckedCount());
                if (FavoritesActivity.invokeIsSelectAllMode(this.activity)) {
                    FavoritesActivity.invokeSetSelectAllMode(this.activity, false);
                } else {
                    FavoritesActivity.invokeSetSelectAllMode(this.activity, true);
                }
                // Edit enabling depends on the screen. Outside a bookmark folder it needs any
                // checked visible item. A non-editable adapter keeps it off. Otherwise it needs a
                // checked visible item and no checked folder.
                if (!FavoritesActivity.invokeIsBookmarkFolder(this.activity)) {
                    FavoritesActivity.getEditButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem());
                    return;
                } else if (!FavoritesActivity.getFavoritesAdapter(this.activity).isEditable()) {
                    FavoritesActivity.getEditButton(this.activity).setEnabled(false);
                    return;
                } else {
                    FavoritesActivity.getEditButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem() && !FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedFolder());
                    return;
                }
            case R.id.top_done:
                this.activity.exitSelectionMode();
                return;
            case R.id.left_op:
                Integer editTag = (Integer) FavoritesActivity.getEditButton(this.activity).getTag();
                // A button without a tag acts as the edit button
                int editMode = editTag != null ? editTag : 1;
                // Tag 1 records the edit event and enters edit mode, tag 2 opens the move
                // screen, and any other value does nothing.
                if (editMode == 1) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_edit");
                    this.activity.enterEditMode();
                    return;
                } else if (editMode == 2) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_move");
                    FavoritesActivity.invokeOpenMoveScreen(this.activity);
                    return;
                } else {
                    return;
                }
            case R.id.right_op:
                Integer addTag = (Integer) FavoritesActivity.getDeleteButton(this.activity).getTag();
                // A button without a tag acts as the delete button
                int addOp = addTag != null ? addTag : 4;
                // Tag 3 creates a folder and tag 4 deletes. Any other value does nothing, and a
                // non-Integer tag throws at the cast.
                if (addOp == 3) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_newfolder");
                    // While AccountBookmarkManager.enabled is set, folder creation is refused with a
                    // toast and a sync timeout is scheduled instead.
                    if (AccountBookmarkManager.enabled) {
                        ToastManager.getInstance().showToast(this.activity, R.string.favorites_click_listener_long);
                        FavoritesActivity.invokeScheduleSyncTimeout(this.activity);
                        return;
                    }
                    // The new folder, type 1, goes under the folder on top of the stack, which
                    // must not be empty here.
                    Bookmark folder = new Bookmark();
                    folder.setParentId(FavoritesActivity.getFolderStack(this.activity).peek().getId());
                    folder.setType(1);
                    // Its extra holds a folder title that the activity works out from the new
                    // record and the login state.
                    folder.setExtra(FavoritesActivity.invokeGetFolderTitle(this.activity, folder, FavoritesActivity.invokeIsLoggedIn(this.activity)));
                    FavoritesActivity.invokeOpenNewFolder(this.activity, folder);
                    return;
                } else if (addOp == 4) {
                    UmengEventManager.getInstance().onEvent(this.activity, "scj_del");
                    FavoritesActivity.invokeShowDeleteDialog(this.activity);
                    return;
                } else {
                    return;
                }
            case R.id.bottom_alldown:
                // Check state follows the bottom toggle's current isChecked value. Only the edit
                // button is refreshed in this branch; delete and the title count are not.
                FavoritesActivity.getFavoritesAdapter(this.activity).setAllChecked(FavoritesActivity.getSelectAllToggle(this.activity).isChecked());
                FavoritesActivity.getFavoritesAdapter(this.activity).notifyDataSetChanged();
                FavoritesActivity.getEditButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem());
                return;
            case R.id.bottom_sync:
                // With login type 0, the account login is started with off_down true and
                // login_destination 1, and no sync begins.
                if (SyncConfig.getInstance().getLoginType() == 0) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("off_down", true);
                    extras.putInt("login_destination", 1);
                    QihooAccountManager.getInstance().login(this.activity, extras);
                    return;
                } else if (!AccountBookmarkManager.enabled) {
                    AccountBookmarkManager.enabled = true;
                    FavoritesActivity.invokeScheduleSyncTimeout(this.activity);
                    AccountBookmarkManager.startSync(this.activity, true);
                    return;
                } else {
                    ToastManager.getInstance().show(this.activity, R.string.favorites_click_listener_short);
                    return;
                }
            default:
                return;
        }
    }
}
