/*
 * Applies the same clamping as SelectBaseNameRunnable, but to an EditText handed in by
 * NameFieldTouchListener: when the text has a '.', both selection ends are limited to the index of
 * the last one.
 */
package unnamed;

import android.widget.EditText;

class SelectNameRunnable implements Runnable
{

    public void run()
    {
        int dotIndex;
        if(nameInput.getText() == null)
            dotIndex = -1;
        else
            dotIndex = nameInput.getText().toString().lastIndexOf(46);
        // Keep the selection from reaching into the extension
        if(dotIndex >= 0)
        {
            int start = nameInput.getSelectionStart();
            int end = nameInput.getSelectionEnd();
            // In "report.pdf" the last dot is at 6, so a selection from 8 to 10 collapses to a
            // cursor at 6.
            if(start > dotIndex)
                start = dotIndex;
            if(end > dotIndex)
                end = dotIndex;
            nameInput.setSelection(start, end);
        }
    }

    final NameFieldTouchListener owner;
    final EditText nameInput;

    SelectNameRunnable(NameFieldTouchListener namefieldtouchlistener, EditText edittext)
    {
        owner = namefieldtouchlistener;
        nameInput = edittext;
    }
}
