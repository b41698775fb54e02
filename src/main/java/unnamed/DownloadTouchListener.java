/*
 * Records the touch's x position on the activity at each ACTION_DOWN. It returns false so the
 * event still reaches the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

public class DownloadTouchListener
    implements android.view.View.OnTouchListener
{

    final DownloadActivity activity;

    public DownloadTouchListener(DownloadActivity downloadactivity)
    {
        activity = downloadactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            break;

        // All other actions, including moves and ups, leave the stored offset unchanged.
        case MotionEvent.ACTION_DOWN:
            DownloadActivity.setTouchOffset(activity, motionevent.getX());
            break;
        }
        return false;
    }
}
