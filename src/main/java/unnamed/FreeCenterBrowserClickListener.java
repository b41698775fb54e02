/*
 * Leaves the free center: if the browser activity is active it is started without a transition
 * animation, the activity type is set to 4, the free center finishes and the type is then updated
 * to 0; otherwise runFinishBindPhoneActivity runs and the free center finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeCenterActivity;

public class FreeCenterBrowserClickListener implements View.OnClickListener {
    final FreeCenterActivity activity;

    public FreeCenterBrowserClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(BrowserActivity.isActive) {
            activity.startActivity(new Intent(activity, BrowserActivity.class));
            activity.overridePendingTransition(0,0);
            FreeCenterActivity.setActivityType(activity, 4);
            activity.finish();
            FreeCenterActivity.updateActivityType(activity, 0);
        }else {
            FreeCenterActivity.runFinishBindPhoneActivity(activity);
            activity.finish();
        }
    }
}
