/*
 * Handles touches on the file-name edit text in two phases, tracked by the activity's pending
 * flag. The first touch-up focuses the field, opens the soft keyboard, selects the name before its
 * extension and sets the flag. Later touch-ups pass through and post a DotSelectionRunnable, which
 * clamps the selection after this event has been handled.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadActivity;

public class EditTextTouchListener
    implements android.view.View.OnTouchListener
{

    final DownloadActivity activity;
    final EditText editText;
    Handler handler;

    public EditTextTouchListener(DownloadActivity downloadactivity, EditText edittext)
    {
        activity = downloadactivity;
        editText = edittext;
        handler = new Handler();
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // The loop body always returns, so this works as an if.
        while (DownloadActivity.isDownloadPending(activity)) 
        {
            if (motionevent.getAction() == MotionEvent.ACTION_UP)
            {
                handler.post(new DotSelectionRunnable(this));
            }
            return false;
        }
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            editText.clearFocus();
            editText.requestFocus();
            ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(editText, 0);
            int i;
            if (editText.getText() == null)
            {
                i = -1;
            } else
            {
                i = editText.getText().toString().lastIndexOf('.');
            }
            // select the file name without its extension
            if (i > 0)
            {
                editText.setSelection(0, i);
            } else
            {
                editText.selectAll();
            }
            DownloadActivity.setDownloadPending(activity, true);
        }
        return true;
    }
}
