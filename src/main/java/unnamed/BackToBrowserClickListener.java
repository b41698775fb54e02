/*
 * On click, either brings BrowserActivity forward and closes this activity, or hands control back
 * through returnToCaller, depending on whether BrowserActivity.isActive is set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class BackToBrowserClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;

    public BackToBrowserClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        if (BrowserActivity.isActive) {
            activity.startActivity(new Intent(activity, BrowserActivity.class));
            // Passing zero for both animation resources turns off the transition, so the switch
            // back to the browser appears instant.
            activity.overridePendingTransition(0, 0);
            FreeBindPhoneActivity.setFromOrigin(activity, 4);
            activity.finish();
            // The exit state is set after finish(), which only schedules the close, so the
            // activity still sees this value while it tears down.
            FreeBindPhoneActivity.setExitState(activity, 0);
        } else {
            FreeBindPhoneActivity.returnToCaller(activity);
        }
    }

}
