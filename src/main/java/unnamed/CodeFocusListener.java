/*
 * Shows the code field's delete button only while that field has focus and holds text; losing
 * focus always hides it.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class CodeFocusListener implements View.OnFocusChangeListener {
    final FreeBindPhoneActivity activity;

    public CodeFocusListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Example: focusing the field while it holds "12" shows the button, and focusing it
            // while empty keeps the button gone.
            FreeBindPhoneActivity.getCodeDelBtn(this.activity).setVisibility(FreeBindPhoneActivity.getCodeEditText(this.activity).getText().length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            FreeBindPhoneActivity.getCodeDelBtn(this.activity).setVisibility(View.GONE);
        }
    }
}
