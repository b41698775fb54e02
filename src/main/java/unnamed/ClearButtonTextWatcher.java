package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.browser.view.CleanableEditText;

/** 
 * Shows or hides the clear text button while typing.
 * */
public class ClearButtonTextWatcher implements TextWatcher {
    final CleanableEditText editText;

    private ClearButtonTextWatcher(CleanableEditText editText) {
        this.editText = editText;
    }

    /**
     * The marker is never read, so any value, including null, is accepted.
     */
    public ClearButtonTextWatcher(CleanableEditText editText, ConstructorMarker2 marker) {
        this(editText);
    }

    /**
                * Unused.
                */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    /**
                * Unused.
                */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
                * Just update the icon drawable visibility.
                */
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field's text rather than s. The button shows only while the field is focused
        // and enabled, matching the focus listener, which hides it on blur.
        final boolean moreThan1Char = editText.getText().toString().length() >= 1;
        final boolean showClearText = moreThan1Char && editText.hasFocus()
                && editText.isEnabled();
        // Set the right icon drawable visibility per whether we have text.
        editText.setClearDrawableVisible(showClearText);
    }
}
