/*
 * Clears the phone field, moves focus from the code field into it, and hides the phone delete
 * button because the field is now empty.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class PhoneClearClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;

    public PhoneClearClickListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FreeBindPhoneActivity.getPhoneEditText(this.activity).setText("");
        FreeBindPhoneActivity.getCodeEditText(this.activity).clearFocus();
        FreeBindPhoneActivity.getPhoneEditText(this.activity).requestFocus();
        FreeBindPhoneActivity.getPhoneDelBtn(this.activity).setVisibility(View.GONE);
    }
}
