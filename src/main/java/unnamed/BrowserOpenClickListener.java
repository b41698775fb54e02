/*
 * Closes the bind screen. If the main browser activity is already active, it goes back to that
 * activity; otherwise the activity's own close routine runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class BrowserOpenClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;

    public BrowserOpenClickListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BrowserActivity.isActive) {
            this.activity.startActivity(new Intent(this.activity, BrowserActivity.class));
            // Passing zero for both animations turns off the transition animation for this switch.
            this.activity.overridePendingTransition(0, 0);
            FreeBindPhoneActivity.setActivityType(this.activity, 4);
            this.activity.finish();
            FreeBindPhoneActivity.assignActivityType(this.activity, 0);
        } else {
            FreeBindPhoneActivity.accessCloseActivity(this.activity);
        }
    }
}
