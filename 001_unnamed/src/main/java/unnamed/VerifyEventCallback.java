package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

/**
 * Requests the verification code on event 68091913, but only if the phone/SIM check passes. Null
 * is reported to ActionReporter before the request.
 */
public class VerifyEventCallback implements EventCallback {

    final FreeBindPhoneActivity activity;

    public VerifyEventCallback(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public Object onEvent(int eventType, Object... data) {
        if (eventType == 68091913) {
            BrowserLog.log(StatCategory.freetraffic, "执行回调", null);
            if (FreeBindPhoneActivity.checkPhoneSim(activity, FreeBindPhoneActivity.getPhoneNumber(activity))) {
                ActionReporter.getInstance().report(null);
                FreeBindPhoneActivity.requestVerifyCode(activity);
            }
        }
        return null;
    }
}
