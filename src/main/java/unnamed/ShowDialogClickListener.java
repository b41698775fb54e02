/*
 * Toggles the activity's agreement state on every tap, with no rapid-click guard like the one in
 * the submit and captcha listeners.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class ShowDialogClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;

    public ShowDialogClickListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FreeBindPhoneActivity.accessToggleAgreementState(this.activity);
    }
}
