/*
 * Reformats the code field after each edit. FreeMCodeEnableActivity.formatCodeFor returns the
 * formatted text together with a new cursor position.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;

import com.qihoo.browser.activity.FreeMCodeEnableActivity;

/**
 * 格式化输入的兑换码并恢复光标位置
 */
public class MCodeInputWatcher implements TextWatcher {

    final FreeMCodeEnableActivity activity;

    public MCodeInputWatcher(final FreeMCodeEnableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Pair<String, Integer> pair =
                FreeMCodeEnableActivity.formatCodeFor(activity, s.toString(), activity.codeInput.getSelectionStart());
        // The text is replaced only when formatting changes it, so a second pass over text that is
        // already formatted leaves the field alone.
        if (!pair.first.equals(s.toString())) {
            activity.codeInput.setText(pair.first);
            // The cursor is moved only when the returned position fits the new text. For example,
            // position 9 in 8 characters leaves the cursor wherever setText put it.
            if (pair.second <= activity.codeInput.length()) {
                activity.codeInput.setSelection(pair.second);
            }
        }
    }
}
