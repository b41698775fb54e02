/*
 * A posted task that passes the edit text's current text to the goto-url listener that UrlEditText
 * holds for that edit text.
 */
package unnamed;

import com.qihoo.browser.view.UrlEditText;

public class UrlEditTextSuggestRunnable implements Runnable {
    final UrlEditText urlEditText;

    public UrlEditTextSuggestRunnable(UrlEditText urlEditText2) {
        this.urlEditText = urlEditText2;
    }

    @Override
    public void run() {
        // Reads the text when run, not when posted.
        UrlEditText.getGotoUrlListener(urlEditText).onGotoUrl(urlEditText.getText().toString());
    }

}
