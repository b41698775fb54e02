package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;

/**
 * "open_url_from_bookmark": a bookmark or history entry asked to be opened in a new tab
 * (extra "extra.url"); the tab opens behind the current one, which the sender's toast tells.
 */
public class BookmarkUrlReceiver extends BroadcastReceiver {
    private final BrowserActivity activity;

    public BookmarkUrlReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("extra.url");
        if (!TextUtils.isEmpty(url)) {
            activity.loadUrlInNewTab(url, false, true, false, 0);
        }
    }
}
