/*
 * Action handler that, on event 68091913, asks FreeTrafficManager for a bind token using the phone
 * and code captured at construction, provided accessIsSameOperator accepts the activity's current
 * number. Otherwise it re-enables the bind button and dismisses the activity's dialog if it is
 * showing.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class BindTokenEventCallback implements ActionHandler {
    private String phone;
    private String code;
    final FreeBindPhoneActivity activity;

    public BindTokenEventCallback(FreeBindPhoneActivity activity_, String phone, String code) {
        activity = activity_;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Object handle(int eventType, Object... data) {
        if (eventType == 68091913) {
            if (FreeBindPhoneActivity.accessIsSameOperator(activity, FreeBindPhoneActivity.getPhoneNum(activity))) {
                ActionReporter.getInstance().report(null);
                // The request uses the phone and code stored in this handler, not the activity's
                // current fields, and BindTokenRequestListener receives that same phone.
                FreeTrafficManager.getInstance().requestBindToken(phone, code, new BindTokenRequestListener(activity, phone));
            } else {
                // No request is made on this path, so the button is re-enabled to let the user try
                // again.
                FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);
                if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                    FreeBindPhoneActivity.getDialog(activity).dismiss();
                }
            }
        }
        return null;
    }

}
