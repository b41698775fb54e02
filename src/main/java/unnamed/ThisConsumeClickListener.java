/*
 * Opens the consume detail screen for the current period, with action "this", a "consume" marker
 * extra and request code 22. Rapid clicks are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;
import com.qihoo.browser.activity.FreeDetailActivity;

public class ThisConsumeClickListener implements View.OnClickListener {
    final FreeDetailActivity activity;

    public ThisConsumeClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            Intent intent = new Intent();
            intent.setAction("this");
            intent.putExtra("consume", "consume");
            // This reads the current used traffic, where the "last" variant reads the last-period
            // figure, so the model must be loaded before the button is tapped.
            intent.putExtra("used", FreeDetailActivity.getRestTrafficModel(activity).getUsedTraffic());
            intent.setClass(activity, FreeConsumeDetailActivity.class);
            activity.startActivityForResult(intent, 22);
        }
    }
}
