/*
 * Reacts to one event id by checking the activity's stored phone number against the operator and,
 * on a match, asking the activity to send the verification code.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class BindCaptchaEventCallback implements ActionHandler {
    final FreeBindPhoneActivity activity;

    public BindCaptchaEventCallback(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object handle(int eventId, Object... args) {
        if (eventId == 68091913 && FreeBindPhoneActivity.accessIsSameOperator(this.activity, FreeBindPhoneActivity.getPhoneNum(this.activity))) {
            // Any callback held by the shared holder is dropped before the code is sent; the
            // method returns null for every event.
            CallbackHolder.getInstance().setCallback(null);
            FreeBindPhoneActivity.accessSendVerifyCode(this.activity);
        }

        return null;
    }
}
