package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

/**
 * Screen on: the current page's timers, paused while the screen was off, run again (main
 * handler message 6).
 */
public class ScreenOnReceiver extends BroadcastReceiver {
    final BrowserActivity activity;

    public ScreenOnReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            BrowserActivity.getMainHandler(activity).sendEmptyMessage(6);
        }
    }
}
