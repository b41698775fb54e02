/*
 * Handles both menu actions and item selections on HistoryActivity entries through one path,
 * because onMenuAction forwards to onItemSelected. Action 1 broadcasts the entry's URL to be
 * opened in a new tab and shows a toast. Action 2 asks the activity to confirm deletion.
 */
package unnamed;

import android.content.Intent;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.R;

public class HistoryItemActionListener implements ItemSelectedListener, MenuActionListener {

    final HistoryActivity activity;

    public HistoryItemActionListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuAction(int id, Object data) {
        onItemSelected(id, data);
    }

    @Override
    public void onItemSelected(int id, Object data) {
        // Null data does nothing. Data that is not a Bookmark fails the cast, its stack trace is
        // printed, and item stays null, so the method returns.
        if (null != data) {
            Bookmark item = null;
            try {
                item = (Bookmark)data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == item) {
                return;
            }

            // Ids other than 1 and 2 match no case and do nothing.
            switch (id) {
                case 1: {
                    // Entries of type 1 are skipped. Any other type has its URL broadcast with
                    // action "open_url_from_bookmark" under the extra "extra.url".
                    if (item.getType() != 1) {
                        String url = item.getUrl();

                        Intent intent = new Intent();
                        intent.setAction("open_url_from_bookmark");
                        intent.putExtra("extra.url", url);
                        activity.sendBroadcast(intent);

                        ToastManager.getInstance().showShort(activity.getApplicationContext(),
                                R.string.toast_open_url_in_new_tab);
                    }
                    break;
                }
                case 2: {
                    // Deletion goes through the activity's confirmation step instead of removing
                    // the item here.
                    HistoryActivity.confirmDeleteItem(activity, item);
                    break;
                }
            }

        }
    }
}
