/*
 * While the activity is not in edit mode, sets its pending-close flag on ACTION_DOWN and clears it
 * on ACTION_UP or ACTION_CANCEL, returning false so the event continues. In edit mode it consumes
 * every event without touching the flag. TouchStateListener gates the edit-mode flag on pending
 * close in the same way.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

public class TouchDragListener
    implements android.view.View.OnTouchListener
{

    final DownloadActivity activity;

    public TouchDragListener(DownloadActivity downloadactivity)
    {
        activity = downloadactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (!DownloadActivity.isInEditMode(activity))
        {
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            {
                DownloadActivity.setPendingClose(activity, true);
            } else
            if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
            {
                DownloadActivity.setPendingClose(activity, false);
            }
            return false;
        } else
        {
            return true;
        }
    }
}
