/*
 * Records the x of each touch-down on the cloud tab list so a later long press can open its popup
 * at that horizontal position.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabTouchListener implements View.OnTouchListener {
    final CloudTabAndVisitActivity activity;

    public CloudTabTouchListener(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored as the value CloudTabLongClickListener reads back as the popup's x.
                CloudTabAndVisitActivity.setScrollOffset(this.activity, event.getX());
                // Always returns false so the list still receives the touch for scrolling, clicks
                // and long presses.
                return false;
            default:
                return false;
        }
    }
}
