/*
 * Opens the detail item screen with action "this" and request code 22. Taps that BrowserUtil
 * reports as a rapid click are ignored, so quick repeated taps do not start the screen more than
 * once.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeDetailActivity;
import com.qihoo.browser.activity.FreeDetailItemActivity;

public class DetailOpenItemClickListener implements View.OnClickListener {
    final FreeDetailActivity activity;

    public DetailOpenItemClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            Intent intent = new Intent();
            intent.setAction("this");
            intent.setClass(activity, FreeDetailItemActivity.class);
            activity.startActivityForResult(intent, 22);
        }
    }
}
