/*
 * Opens the detail item screen with action "last" and request code 22. Taps that BrowserUtil
 * reports as a rapid click are ignored, so the screen is not started twice.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeDetailActivity;
import com.qihoo.browser.activity.FreeDetailItemActivity;

public class LastItemClickListener implements View.OnClickListener {
    final FreeDetailActivity activity;

    public LastItemClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            Intent intent = new Intent();
            intent.setAction("last");
            intent.setClass(activity, FreeDetailItemActivity.class);
            activity.startActivityForResult(intent, 22);
        }
    }
}
