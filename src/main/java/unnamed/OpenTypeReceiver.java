/*
 * Broadcast receiver that opens the intent's "url" extra in the browser activity, chosen by
 * "open_type". Values 101 and 102 both open a new tab and differ only in the first flag passed to
 * loadUrlInNewTab. Any other value, including a missing extra (which defaults to 103), goes to
 * loadUrl.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

public class OpenTypeReceiver extends BroadcastReceiver {
    private BrowserActivity activity;

    public OpenTypeReceiver(BrowserActivity act) {
        this.activity = act;
    }

    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("open_type", 103)) {
            case 101:
                this.activity.loadUrlInNewTab(intent.getStringExtra("url"), true, true, true, 0);
                return;
            case 102:
                this.activity.loadUrlInNewTab(intent.getStringExtra("url"), false, true, true, 0);
                return;
            default:
                this.activity.loadUrl(intent.getStringExtra("url"), 0, true);
                return;
        }
    }
}
