/*
 * Touch handler for the file-name field in the controller's dialog. On the first release while the
 * controller is not yet editing, it focuses the field, opens the soft keyboard and selects the
 * base name. Later releases go to the EditText, and SelectNameRunnable is then posted to pull the
 * selection back out of the extension. The editing flag is kept on the controller, not on this
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.qihoo.browser.R;

class NameFieldTouchListener implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {
        boolean handled;
        if(owner.dialog == null)
        {
            handled = false;
        } else
        {
            EditText nameEdit = (EditText)owner.dialog.findViewById(R.id.edittext);
            if(!owner.editing)
            {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    nameEdit.clearFocus();
                    nameEdit.requestFocus();
                    InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService("input_method");
                    inputmethodmanager.showSoftInput(nameEdit, 0);
                    int dotIndex;
                    // For "report.pdf" the last '.' (char 46) is at index 6, so "report" is
                    // selected. A name like ".hidden", or one with no dot, gets selectAll.
                    if(nameEdit.getText() == null)
                        dotIndex = -1;
                    else
                        dotIndex = nameEdit.getText().toString().lastIndexOf(46);
                    // Select the base name without its extension
                    if(dotIndex > 0)
                    	nameEdit.setSelection(0, dotIndex);
                    else
                        nameEdit.selectAll();
                    owner.editing = true;
                }
                // Before editing starts, every touch on the field is consumed, so the EditText
                // never places the cursor itself.
                handled = true;
            } else
            {
                handled = false;
                if(event.getAction() == MotionEvent.ACTION_UP)
                    handler.post(new SelectNameRunnable(this, nameEdit));
            }
        }
        return handled;
    }

    Handler handler;
    final DownloadDialogController owner;
    
    NameFieldTouchListener(DownloadDialogController downloaddialogcontroller)
    {
        owner = downloaddialogcontroller;
        handler = new Handler();
    }
}
