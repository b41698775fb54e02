/*
 * Clears the verification-code field, moves focus from the phone field into it, and hides the code
 * delete button because the field is now empty.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class CodeClearClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;

    public CodeClearClickListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FreeBindPhoneActivity.getCodeEditText(this.activity).setText("");
        FreeBindPhoneActivity.getPhoneEditText(this.activity).clearFocus();
        FreeBindPhoneActivity.getCodeEditText(this.activity).requestFocus();
        FreeBindPhoneActivity.getCodeDelBtn(this.activity).setVisibility(View.GONE);
    }
}
