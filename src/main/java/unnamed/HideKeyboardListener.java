/*
 * Click handler for the dialog's close button: it hides the soft keyboard using the token of the
 * dialog window's decor view, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
    final BaseDialog dialog;

    HideKeyboardListener(final BaseDialog dialog) {
		super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.dialog.getWindow().getDecorView().getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
