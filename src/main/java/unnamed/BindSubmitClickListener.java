/*
 * Validates the bind form on submit and asks the activity to bind the phone number with the
 * entered code only when every check passes. The checks run in a fixed order: agreement, empty
 * phone, phone length, telephone-number format, empty code, code length, and finally the
 * activity's bound-number rule. The first failure moves focus to the field at fault and shows a
 * toast, and no later check runs.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class BindSubmitClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;

    public BindSubmitClickListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps that the shared utility flags as rapid are ignored, so nothing is read or stored
        // for them.
        if (!BrowserUtil.getInstance().isRapidClick()) {
            String code = FreeBindPhoneActivity.getCodeEditText(this.activity).getText().toString();
            // The trimmed phone text is stored on the activity before validation, so every later
            // check and the bind call read the same value; the code text is read untrimmed.
            FreeBindPhoneActivity.setPhoneNum(this.activity, FreeBindPhoneActivity.getPhoneEditText(this.activity).getText().toString().trim());
            if (!FreeBindPhoneActivity.isCheckedAgreement(this.activity)) {
                ToastManager.getInstance().show(this.activity, R.string.phone_number_policy);
            } else if (TextUtils.isEmpty(FreeBindPhoneActivity.getPhoneNum(this.activity))) {
                FreeBindPhoneActivity.getCodeEditText(this.activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(this.activity).requestFocus();
                ToastManager.getInstance().show(this.activity, R.string.phone_number_empty_error_tip);
            } else if (FreeBindPhoneActivity.getPhoneNum(this.activity).length() != 11) {
                FreeBindPhoneActivity.getCodeEditText(this.activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(this.activity).requestFocus();
                // The cursor goes to the end of the text so the user can correct the number in
                // place.
                FreeBindPhoneActivity.getPhoneEditText(this.activity).setSelection(FreeBindPhoneActivity.getPhoneNum(this.activity).length());
                ToastManager.getInstance().show(this.activity, R.string.phone_number_invalid_error_tip);
            } else if (!FreeTrafficManager.getInstance().isTelephoneNumber(FreeBindPhoneActivity.getPhoneNum(this.activity))) {
                FreeBindPhoneActivity.getCodeEditText(this.activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(this.activity).requestFocus();
                FreeBindPhoneActivity.getPhoneEditText(this.activity).setSelection(FreeBindPhoneActivity.getPhoneNum(this.activity).length());
                ToastManager.getInstance().show(this.activity, R.string.phone_number_invalid_error_tip);
            } else if (TextUtils.isEmpty(code)) {
                FreeBindPhoneActivity.getPhoneEditText(this.activity).clearFocus();
                FreeBindPhoneActivity.getCodeEditText(this.activity).requestFocus();
                ToastManager.getInstance().show(this.activity, R.string.bind_code_empty_error_tip);
            } else if (code.length() != 6) {
                FreeBindPhoneActivity.getPhoneEditText(this.activity).clearFocus();
                FreeBindPhoneActivity.getCodeEditText(this.activity).requestFocus();
                FreeBindPhoneActivity.getCodeEditText(this.activity).setSelection(code.length());
                ToastManager.getInstance().show(this.activity, R.string.bind_code_invalid_error_tip);
            } else if (FreeBindPhoneActivity.accessIsBoundNumberValid(this.activity, FreeBindPhoneActivity.getPhoneNum(this.activity))) {
                FreeBindPhoneActivity.accessBindPhone(this.activity, FreeBindPhoneActivity.getPhoneNum(this.activity), code);
            }
        }
    }
}
