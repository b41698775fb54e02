/*
 * Hides the soft keyboard for the folder title's window when run; FoldView.exitSearchMode posts
 * it, and any exception is ignored.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

class HideSoftInputTask implements Runnable {
    final FoldView foldView;

    HideSoftInputTask(FoldView foldView) {
        this.foldView = foldView;
    }

    @Override
    public void run() {
        try {
            ((InputMethodManager) foldView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(foldView.searchInput.getEditText().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
