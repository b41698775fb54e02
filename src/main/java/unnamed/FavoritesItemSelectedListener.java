/*
 * Carries out the command picked from a favorites entry's context menu. Command 1 broadcasts an
 * open-URL request for a non-folder entry and confirms with a toast. Command 2 deletes the entry,
 * and command 3 opens the folder or bookmark editor. Each branch logs an analytics event chosen by
 * entry type, using the application context. Unknown command ids are ignored.
 */
package unnamed;

import android.content.Intent;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesItemSelectedListener implements ItemSelectedListener {
    final FavoritesActivity activity;

    public FavoritesItemSelectedListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int cmdId, Object object) {
        // A null object does nothing. So does an object that is not a Bookmark: the failed
        // cast only prints a stack trace.
        if (object != null) {
            Bookmark item = null;
            try {
                item = (Bookmark) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item != null) {
                Intent intent;
                switch (cmdId) {
                    case 1:
                        // Command 1 is ignored for type 1 entries. Every other type broadcasts its
                        // URL.
                        if (item.getType() != 1) {
                            String url = item.getUrl();
                            intent = new Intent();
                            intent.setAction("open_url_from_bookmark");
                            intent.putExtra("extra.url", url);
                            // The URL goes out in a broadcast with action open_url_from_bookmark
                            // and extra extra.url, and a receiver registered for that action does
                            // the loading.
                            this.activity.sendBroadcast(intent);
                            ToastManager.getInstance().showShort(this.activity, R.string.favorites_item_selected_listener_short);
                            UmengEventManager.getInstance().onEvent(this.activity.getApplicationContext(), "scj_link_open");
                            return;
                        }
                        return;
                    case 2:
                        // Every type is deleted, but only types 1 and 0 also log an event.
                        if (item.getType() == 1) {
                            UmengEventManager.getInstance().onEvent(this.activity.getApplicationContext(), "scj_folder_del");
                        } else if (item.getType() == 0) {
                            UmengEventManager.getInstance().onEvent(this.activity.getApplicationContext(), "scj_link_del");
                        }
                        FavoritesActivity.deleteItem(this.activity, item);
                        return;
                    case 3:
                        // Command 3 acts only on types 1 and 0; other types do nothing.
                        if (item.getType() == 1) {
                            FavoritesActivity.editFolder(this.activity, item);
                            UmengEventManager.getInstance().onEvent(this.activity.getApplicationContext(), "scj_folder_edit");
                            return;
                        } else if (item.getType() == 0) {
                            FavoritesActivity.editBookmark(this.activity, item);
                            UmengEventManager.getInstance().onEvent(this.activity.getApplicationContext(), "scj_link_edit");
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }
}
