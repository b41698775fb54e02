/*
 * Action handler that, on event 68091913, logs the callback and sends the verification code if
 * accessIsSameOperator accepts the activity's phone number, reporting null to ActionReporter just
 * before sending. Any other event does nothing, and every call returns null.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class VerifyEventCallback implements ActionHandler {

    final FreeBindPhoneActivity activity;

    public VerifyEventCallback(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public Object handle(int eventType, Object... data) {
        if (eventType == 68091913) {
            FileLog.appendTypedLog(LogType.freetraffic, "执行回调", null);
            if (FreeBindPhoneActivity.accessIsSameOperator(activity, FreeBindPhoneActivity.getPhoneNum(activity))) {
                ActionReporter.getInstance().report(null);
                FreeBindPhoneActivity.accessSendVerifyCode(activity);
            }
        }
        return null;
    }
}
