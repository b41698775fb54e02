/*
 * Forwards every click on its view to FreeBindPhoneActivity.performAction for the activity it was
 * built with, adding no logic of its own.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class ActionClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;

    public ActionClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        FreeBindPhoneActivity.performAction(activity);
    }
}
