package unnamed;

import android.text.InputType;
import android.view.View;

import com.qihoo.browser.view.CleanableEditText;

/** Shows or hides the clear text button when focus changes. */
public class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final CleanableEditText editText;

    private ClearButtonFocusListener(CleanableEditText editText) {
        this.editText = editText;
    }

    /**
     * The marker is never read, so any value, including null, is accepted.
     */
    public ClearButtonFocusListener(CleanableEditText editText, ConstructorMarker2 marker) {
        this(editText);
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            // Any non-empty text counts, despite the variable's name.
            final boolean moreThan1Char = editText.getText().toString().length() >= 1;
            final boolean showClearText = moreThan1Char && editText.isEnabled();
            // Set the right icon drawable visibility per whether we have text.
            editText.setClearDrawableVisible(showClearText);
            // Gaining focus selects all text, so the next keystroke replaces it.
            editText.selectAll();
            if (editText.isEnabled()) {
                // In case we set it to null, restore the default input type.
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            // Unset the icon(s).
            editText.setClearDrawableVisible(false);
            // Clear any existing selection, scroll to the beginning of the text.
            editText.setSelection(0, 0);
            // Disable editing, but leave the field focusable.
            if(editText.isEnabled()) {
                // Losing focus removes the key listener. On the next focus, setInputType installs
                // one again but resets any custom input type flags to plain text.
                editText.setKeyListener(null);
            }
        }
    }
}
