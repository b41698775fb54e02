/*
 * Handles actions chosen from a bookmark or cloud-tab popup menu by turning the selected
 * NamePair's value into a broadcast that asks for the URL to be opened. Only action 1 does
 * anything; every other action, a null payload or an empty value is dropped silently.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.R;

/**
 * Holds the activity only to send the broadcast and as the context for the toast.
 */
public class BookmarkActionListener implements MenuActionListener {
    final CloudTabAndVisitActivity activity;

    public BookmarkActionListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuAction(int action, Object data) {
        NamePair cloudTabItem = null;
        if (data != null) {
            try {
                // A payload that is not a NamePair throws, gets logged, and the action is then
                // ignored.
                cloudTabItem = (NamePair) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cloudTabItem != null && !TextUtils.isEmpty(cloudTabItem.value)) {
                switch (action) {
                    // Broadcasts the URL under the "extra.url" key so the receiver of
                    // "open_url_from_bookmark" can open it, then confirms with a short toast.
                    case 1:
                        String url = cloudTabItem.value;
                        Intent intent = new Intent();
                        intent.setAction("open_url_from_bookmark");
                        intent.putExtra("extra.url", url);
                        this.activity.sendBroadcast(intent);
                        ToastManager.getInstance().showShort(this.activity, R.string.bm_open_new_toast);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
