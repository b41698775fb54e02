/*
 * Click listener on the subscribing page that opens FreeBindPhoneActivity and finishes the current
 * page, so pressing back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeSubscribingActivity;

public class SubscribingBindPhoneListener implements View.OnClickListener {

    final FreeSubscribingActivity activity;

    public SubscribingBindPhoneListener(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FreeBindPhoneActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
