/*
 * Handles taps on favorites list rows. In editable mode the row id tells which part was tapped:
 * position+1 opens the editor, and position+2 refreshes select-all, the edit and delete buttons
 * and the title count from the adapter's check state. Outside edit mode, a type-0 entry opens its
 * URL through a shortcut intent. Any other entry is pushed onto the folder stack and opened by one
 * of three loaders, chosen by login and sync state.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesActivity activity;

    public FavoritesItemClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bookmark item;
        boolean notLoggedIn = true;
        if (FavoritesActivity.getFavoritesAdapter(this.activity).isEditable()) {
            // For example, at position 3 an id of 4 opens the editor, an id of 5 updates the check
            // state, and any other id is ignored.
            if (id == ((long) (position + 1))) {
                this.activity.exitSelectionMode();
                // The editor opens 100 ms later through the activity handler, after selection mode
                // has been left.
                FavoritesActivity.getHandler(this.activity).postDelayed(new FavoritesEditItemTask(this, position), 100);
                return;
            } else if (id != ((long) (position + 2))) {
                return;
            } else {
                // Only entries with order 0 and a type other than 5 respond to a check tap.
                if (FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(position).getOrder() != 0 || FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(position).getType() == 5) {
                    return;
                }
                FavoritesActivity.getSelectAllToggle(this.activity).setChecked(FavoritesActivity.getFavoritesAdapter(this.activity).isAllChecked());
                FavoritesActivity.invokeSetSelectAllMode(this.activity, !FavoritesActivity.getFavoritesAdapter(this.activity).isAllChecked());
                // Inside a bookmark folder, the edit button also needs no checked folder, and it
                // stays off if the adapter is no longer editable.
                if (FavoritesActivity.invokeIsBookmarkFolder(this.activity)) {
                    if (!FavoritesActivity.getFavoritesAdapter(this.activity).isEditable()) {
                        FavoritesActivity.getEditButton(this.activity).setEnabled(false);
                    } else {
                        FavoritesActivity.getEditButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem() && !FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedFolder());
                    }
                } else {
                    FavoritesActivity.getEditButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem());
                }
                FavoritesActivity.getDeleteButton(this.activity).setEnabled(FavoritesActivity.getFavoritesAdapter(this.activity).hasCheckedVisibleItem());
                FavoritesActivity.invokeSetTitleCount(this.activity, FavoritesActivity.getFavoritesAdapter(this.activity).getCheckedCount());
                return;
            }
        }
        item = FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(position);
        if (FavoritesActivity.getFavoritesAdapter(this.activity).getItemAt(position).getType() == 0) {
            String url = item.getUrl();
            String scheme = Uri.parse(url).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                url = "http://" + url;
            } else if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme))) {
                ToastManager.getInstance().showShort(this.activity, R.string.cloud_tab_and_visit_open_shortcut_show);
                return;
            }
            Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
            intent.putExtra("link_from", 1);
            this.activity.startActivity(intent);
            AppGlobals.urlList = null;
            return;
        }
        if (SyncConfig.getInstance().getLoginStatus() != 0) {
            notLoggedIn = false;
        }
        int folderId = item.getId();
        // The folder is pushed before loading, so handlers that peek the stack, such as the
        // content observer, treat it as the current folder.
        FavoritesActivity.getFolderStack(this.activity).push(item);
        // When not logged in, the folder opens directly. When logged in, the cached loader is used
        // if the sync folder is open, and the sync loader otherwise.
        if (notLoggedIn) {
            FavoritesActivity.openFolder(this.activity, folderId);
        } else if (FavoritesActivity.isSyncFolderOpen(this.activity)) {
            FavoritesActivity.openFolderCached(this.activity, folderId);
        } else {
            FavoritesActivity.openFolderWithSync(this.activity, folderId);
        }
    }
}
