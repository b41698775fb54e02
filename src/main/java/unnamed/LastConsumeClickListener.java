/*
 * Opens the consume detail screen for the previous period. It uses action "last", a "consume"
 * marker extra, and request code 22, and it ignores rapid clicks.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;
import com.qihoo.browser.activity.FreeDetailActivity;

public class LastConsumeClickListener implements View.OnClickListener {
    final FreeDetailActivity activity;

    public LastConsumeClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            Intent intent = new Intent();
            intent.setAction("last");
            intent.putExtra("consume", "consume");
            // The rest-traffic model is read when the button is tapped, so it must already be
            // loaded. The "used" extra carries its last-period used figure as is.
            intent.putExtra("used", FreeDetailActivity.getRestTrafficModel(activity).getLast_used());
            intent.setClass(activity, FreeConsumeDetailActivity.class);
            activity.startActivityForResult(intent, 22);
        }
    }
}
