/*
 * Touch filter that consumes a press starting soon after the last release, so the view does not
 * handle rapid repeat taps.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ClickTimingTouchListener implements View.OnTouchListener {
    /**
     * Wall-clock time of the latest ACTION_UP; it starts at 0, so the first press always passes.
     */
    long lastUpTime;
    final BottomMenuBar bar;

    ClickTimingTouchListener(BottomMenuBar bottomMenuBar) {
        bar = bottomMenuBar;
    }

    // Swallows a press that starts within 200 ms of the previous release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastUpTime = System.currentTimeMillis();
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_DOWN || System.currentTimeMillis() - lastUpTime > 200) {
            return false;
        } else {
            return true;
        }
    }
}
