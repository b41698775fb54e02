/*
 * Handles the get-captcha tap. It stores the trimmed phone number and reports a click event, then
 * passes the number through a chain of gates before asking the activity to send a verification
 * code. An invalid number selects the phone field and shows a toast. A valid number must pass the
 * bound-number check, and then only the first matching branch runs: captcha in use, SIM-binding
 * check, dual SIM, or same operator.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class CaptchaRequestClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;

    public CaptchaRequestClickListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            FreeBindPhoneActivity.setPhoneNum(this.activity, FreeBindPhoneActivity.getPhoneEditText(this.activity).getText().toString().trim());
            UmengEventManager.getInstance().report(this.activity, "mfms_login_getcaptcha_onclick");
            if (FreeTrafficManager.getInstance().isTelephoneNumber(FreeBindPhoneActivity.getPhoneNum(this.activity))) {
                if (FreeBindPhoneActivity.accessIsBoundNumberValid(this.activity, FreeBindPhoneActivity.getPhoneNum(this.activity))) {
                    // A captcha flow that is already running blocks a second request; the message
                    // is both logged and shown as a toast.
                    if (CaptchaManager.getInstance().isRunning()) {
                        CrashLogger.info("FreeBindPhoneActivity", this.activity.getResources().getString(R.string.captcha_in_use));
                        ToastManager.getInstance().show(this.activity, R.string.captcha_in_use);
                    } else if (FreeBindPhoneActivity.accessNeedsSimBindingCheck(this.activity)) {
                        FreeBindPhoneActivity.accessShowSimChangeDialogInternal(this.activity);
                    } else if (SimCardInfo.getInstance().isDualCard()) {
                        CallbackHolder.getInstance().setCallback(FreeBindPhoneActivity.getDialogListener(this.activity));
                        SimCardInfo.getInstance().init(this.activity, true);
                    } else if (FreeBindPhoneActivity.accessIsSameOperator(this.activity, FreeBindPhoneActivity.getPhoneNum(this.activity))) {
                        FreeBindPhoneActivity.accessSendVerifyCode(this.activity);
                    }
                }
            } else {
                FreeBindPhoneActivity.getCodeEditText(this.activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(this.activity).requestFocus();
                // Selecting all the text lets the next keystroke replace the bad number.
                FreeBindPhoneActivity.getPhoneEditText(this.activity).selectAll();
                ToastManager.getInstance().show(this.activity, R.string.phone_number_invalid_error_tip);
            }
        }
    }
}
