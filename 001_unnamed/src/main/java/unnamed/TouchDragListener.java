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

    /**
     * Counterpart of TouchStateListener. In edit mode every event is consumed. Otherwise
     * pendingClose is set on DOWN and cleared on UP or CANCEL.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (!DownloadActivity.isInEditMode(activity))
        {
            if (motionevent.getAction() == 0)
            {
                DownloadActivity.setPendingClose(activity, true);
            } else
            if (motionevent.getAction() == 1 || motionevent.getAction() == 3)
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
