/*
 * Checks the phone number and code fields before binding. On a click that BrowserUtil does not
 * flag as frequent, it stores the trimmed phone number on the activity and runs the checks in a
 * fixed order. It stops at the first failure, showing a toast and moving focus to the field at
 * fault. Only when every check passes and isOperatorSupported accepts the number does it call
 * prepareBind and then bindPhone with the number and the code.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.util.BrowserUtil;

public class BindPhoneClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;

    public BindPhoneClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        if (!BrowserUtil.getInstance().isFrequentClick()) {
            // The code is read untrimmed, so leading or trailing spaces count toward its required
            // length of six.
            String bindPhoneCodeStr = FreeBindPhoneActivity.getCodeEditText(activity).getText().toString();

            // The trimmed number is stored before any check runs. Every later getPhoneNum call,
            // and the bind step, therefore see the same value, and it stays stored even when a
            // check fails.
            FreeBindPhoneActivity.setPhoneNum(activity, FreeBindPhoneActivity.getPhoneEditText(activity).getText().toString().trim());

            // canBind is checked before the fields, so when it is false no field is validated or
            // focused, and only the toast is shown.
            if (!FreeBindPhoneActivity.canBind(activity)) {
                ToastManager.getInstance().showLong(activity, R.string.bind_phone_click_listener_long);
                return;
            }

            if (TextUtils.isEmpty(FreeBindPhoneActivity.getPhoneNum(activity))) {
                FreeBindPhoneActivity.getCodeEditText(activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(activity).requestFocus();
                ToastManager.getInstance().showLong(activity, R.string.bind_phone_click_listener_long_2);
                return;
            }

            // A non-empty number of any other length, for example 10 digits, gets the same message
            // as one that fails isValidPhone. The cursor is placed at the end of the text so the
            // user can keep typing.
            if (FreeBindPhoneActivity.getPhoneNum(activity).length() != 11) {
                FreeBindPhoneActivity.getCodeEditText(activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(activity).requestFocus();
                FreeBindPhoneActivity.getPhoneEditText(activity).setSelection(FreeBindPhoneActivity.getPhoneNum(activity).length());
                ToastManager.getInstance().showLong(activity, R.string.get_captcha_click_listener_long);
                return;
            }
            if (!FreeTrafficManager.getInstance().isValidPhone(FreeBindPhoneActivity.getPhoneNum(activity))) {
                FreeBindPhoneActivity.getCodeEditText(activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(activity).requestFocus();
                FreeBindPhoneActivity.getPhoneEditText(activity).setSelection(FreeBindPhoneActivity.getPhoneNum(activity).length());
                ToastManager.getInstance().showLong(activity, R.string.get_captcha_click_listener_long);
                return;
            }
            if (TextUtils.isEmpty(bindPhoneCodeStr)) {
                FreeBindPhoneActivity.getPhoneEditText(activity).clearFocus();
                FreeBindPhoneActivity.getCodeEditText(activity).requestFocus();
                ToastManager.getInstance().showLong(activity, R.string.bind_phone_click_listener_long_4);
                return;
            }
            // For example, a five-character code lands here with the cursor at its end. Exactly
            // six characters go on to the operator check.
            if (bindPhoneCodeStr.length() != 6) {
                FreeBindPhoneActivity.getPhoneEditText(activity).clearFocus();
                FreeBindPhoneActivity.getCodeEditText(activity).requestFocus();
                FreeBindPhoneActivity.getCodeEditText(activity).setSelection(bindPhoneCodeStr.length());
                ToastManager.getInstance().showLong(activity, R.string.bind_phone_click_listener_long_3);
            } else {
                // If the operator is not supported, this method shows no toast and starts no
                // request.
                if (FreeBindPhoneActivity.isOperatorSupported(activity, FreeBindPhoneActivity.getPhoneNum(activity))) {
                    FreeBindPhoneActivity.prepareBind(activity);
                    FreeBindPhoneActivity.bindPhone(activity, FreeBindPhoneActivity.getPhoneNum(activity), bindPhoneCodeStr);
                }
            }
        }
    }
}
