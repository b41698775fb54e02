package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

/**
 * "browser_broadcast_existing_all_activities": another screen asked the whole browser to exit;
 * the main screen finishes without asking again.
 */
public class ExitAllReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    public ExitAllReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BrowserHelper.exitBrowser(activity);
    }
}
