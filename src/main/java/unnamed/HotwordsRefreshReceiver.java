package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

/**
 * "refresh_hotwords": new hot words were saved; the home page loads them again.
 */
public class HotwordsRefreshReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    public HotwordsRefreshReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The finished load leaves its task set; dropping it lets startHotwordLoad run again.
        BrowserActivity.setStartupTask(activity, null);
        activity.startHotwordLoad(null);
    }
}
