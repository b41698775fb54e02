/*
 * Gives the new-folder text field focus and opens the soft keyboard for it, once it is run from
 * the view's message queue.
 */
package unnamed;

import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

class FocusEditTextRunnable implements Runnable {
    final EditText editText;
    final NewFolderClickListener owner;

    FocusEditTextRunnable(NewFolderClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Clearing focus before requesting it makes the request take effect even if the field
        // already appears focused.
        this.editText.clearFocus();
        this.editText.requestFocus();
        DownloadPathSelectorActivity.getInputMethodManager(this.owner.activity).showSoftInput(this.editText, 0);
    }
}
