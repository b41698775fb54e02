/*
 * Shows the phone field's delete button only while that field has focus and holds text; losing
 * focus always hides it.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class PhoneFocusListener implements View.OnFocusChangeListener {
    final FreeBindPhoneActivity activity;

    public PhoneFocusListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Example: focusing the field while it holds "138" shows the button, and focusing it
            // while empty keeps the button gone.
            FreeBindPhoneActivity.getPhoneDelBtn(this.activity).setVisibility(FreeBindPhoneActivity.getPhoneEditText(this.activity).getText().length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            FreeBindPhoneActivity.getPhoneDelBtn(this.activity).setVisibility(View.GONE);
        }
    }
}
