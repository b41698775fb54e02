/*
 * Keeps the code delete button in step with the code field's content as the user types; the before
 * and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class CodeInputWatcher implements TextWatcher {
    final FreeBindPhoneActivity activity;

    public CodeInputWatcher(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the field itself rather than from the callback text, and any
        // content makes the button visible even when the field is unfocused.
        FreeBindPhoneActivity.getCodeDelBtn(this.activity).setVisibility(FreeBindPhoneActivity.getCodeEditText(this.activity).getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
