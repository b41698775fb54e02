/*
 * Handles first and later taps the same way as NameFieldTouchListener, but for an EditText passed
 * in and with its own editing flag. The first release focuses the field, shows the keyboard and
 * selects the name before its last dot. Later releases go to the EditText and post
 * SelectBaseNameRunnable to trim the selection.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class PathEditTouchListener implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {    	
        boolean handled = true;
        if(!editing)
        {
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
            	nameInput.clearFocus();
                nameInput.requestFocus();
                InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService("input_method");
                inputmethodmanager.showSoftInput(nameInput, 0);
                int dotIndex;

                // Because dotIndex must be greater than 0, "a.txt" selects "a", while ".txt" or
                // "readme" selects everything.
                if(nameInput.getText() == null)
                    dotIndex = -1;
                else
                    dotIndex = nameInput.getText().toString().lastIndexOf(46);
                // Select the base name without its extension
                if(dotIndex > 0)
                	nameInput.setSelection(0, dotIndex);
                else
                	nameInput.selectAll();
                editing = true;
            }
        } else
        {
            // Returning false once editing has started lets the EditText handle the touch itself.
            // The posted runnable runs as a later message on the same looper and corrects the
            // selection afterwards.
            handled = false;
            if(event.getAction() == MotionEvent.ACTION_UP)
                handler.post(new SelectBaseNameRunnable(this));
        }
        return handled;
    }

    Handler handler;
    boolean editing;
    final DownloadDialogController owner;
    final EditText nameInput;
    
    PathEditTouchListener(DownloadDialogController downloaddialogcontroller, EditText nameEdit)
    {
        owner = downloaddialogcontroller;
        nameInput = nameEdit;
        handler = new Handler();
        editing = false;
    }
}
