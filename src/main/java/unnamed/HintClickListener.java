/*
 * Handles taps on the URL hint row by editing the search bar's shared urlEditText. Two view ids
 * step the cursor left or right. Any other tap takes the tapped TextView's text as a word. With a
 * non-zero hint type, the word goes in at the cursor or over the selection. With hint type 0, the
 * whole field is rewritten around a URL scheme prefix.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.qihoo.browser.R;

class HintClickListener implements View.OnClickListener {
    final SearchUrlBar searchBar;

    HintClickListener(SearchUrlBar searchBar2) {
        searchBar = searchBar2;
    }

       @Override
       public void onClick(View v) {
        // A TextView with empty text does nothing. Other views go on with an empty word.
        String copyWord = "";
        if (v instanceof TextView) {
            copyWord = ((TextView) v).getText().toString();
            if (TextUtils.isEmpty(copyWord)) {
                return;
            }
        }
        // 左移动光标
        if (v.getId() == R.id.hint_click_listener_view) {
            // If the text is empty or the cursor is at 0, the only change is collapsing a
            // selection that starts at 0. Otherwise the cursor steps back from the selection
            // start, for example from 5 to 4, which drops any selection.
            if (searchBar.urlEditText.getText().length() <= 0 || searchBar.urlEditText.getSelectionStart() <= 0) {
                if (searchBar.urlEditText.getText().length() > 0 && searchBar.urlEditText.getSelectionStart() == 0 && searchBar.urlEditText.hasSelection()) {
                    searchBar.urlEditText.setSelection(0);
                }
            } else {
                searchBar.urlEditText.setSelection(searchBar.urlEditText.getSelectionStart() - 1);
            }
        // 右移动光标
        } else if (v.getId() == R.id.hint_click_listener_view_2) {
            // A selection ending at the end of text collapses there. Otherwise the cursor moves
            // one past the selection start, which also collapses any selection.
            if (searchBar.urlEditText.getText().length() <= 0 || !searchBar.urlEditText.hasSelection() || searchBar.urlEditText.getText().length() != searchBar.urlEditText.getSelectionEnd()) {
                if (searchBar.urlEditText.getText().length() > 0 && searchBar.urlEditText.getSelectionStart() < searchBar.urlEditText.getText().length()) {
                    searchBar.urlEditText.setSelection(searchBar.urlEditText.getSelectionStart() + 1);
                }
            } else {
                searchBar.urlEditText.setSelection(searchBar.urlEditText.getText().length());
            }
        } else if (searchBar.urlHint.getHintType() != 0) {
            int selectionStart = searchBar.urlEditText.getSelectionStart();
            int selectionEnd = searchBar.urlEditText.getSelectionEnd();
            Editable editable = searchBar.urlEditText.getText();
            if (searchBar.urlEditText.hasSelection()) {
                // For example, "abcd" with "bc" selected and the word ".com" gives "a.comd". The
                // cursor then goes to the end of the whole text, not just after the inserted word.
                editable.replace(selectionStart, selectionEnd, copyWord);
                searchBar.urlEditText.setSelection(searchBar.urlEditText.getText().toString().length());
            } else {
                editable.insert(selectionStart, copyWord);
            }
        } else {
            if (copyWord.startsWith("h")) {
                searchBar.urlEditText.setText(copyWord+"://");
            } else {
                String originUrl = searchBar.urlEditText.getText().toString();
                String realText;
                int index = originUrl.indexOf("://");
                if (-1 != index) {
                    realText = originUrl.substring(0, 3 + index) + copyWord;
                } else {
                    realText = copyWord;
                }
                searchBar.urlEditText.setText(realText);
            }
            searchBar.urlEditText.setSelection(searchBar.urlEditText.getText().toString().length());
        }
        if (!"/".equals(copyWord)) {
            if (".".equals(copyWord)) {
                return;
            }
            if (".com".equals(copyWord)) {
                return;
            }
            if (".cn".equals(copyWord)) {
                return;
            }
            if (".net".equals(copyWord)) {
            }
        }
    }
}
