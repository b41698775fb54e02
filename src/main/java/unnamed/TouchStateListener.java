/*
 * While the activity has no pending close, sets its edit-mode flag on ACTION_DOWN and clears it on
 * ACTION_UP or ACTION_CANCEL, returning false so the event continues. While close is pending, it
 * consumes every event without touching the flag. TouchDragListener applies the same rule the
 * other way round.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

public class TouchStateListener
    implements android.view.View.OnTouchListener
{

    final DownloadActivity activity;

    public TouchStateListener(DownloadActivity downloadactivity)
    {
        activity = downloadactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (!DownloadActivity.isPendingClose(activity))
        {
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            {
                DownloadActivity.setInEditMode(activity, true);
            } else
            if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
            {
                DownloadActivity.setInEditMode(activity, false);
            }
            return false;
        } else
        {
            return true;
        }
    }
}
