/*
 * Records the x coordinate of each ACTION_DOWN on the history list, which HistoryLongClickListener
 * later uses to place the item menu.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryTouchListener implements View.OnTouchListener {

    final HistoryActivity activity;

    public HistoryTouchListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            HistoryActivity.setScrollRatio(activity, event.getX());
            break;
        default:
            break;
        }
        // Returning false leaves the touch unconsumed, so clicks and long presses still reach the
        // view.
        return false;
    }
}
