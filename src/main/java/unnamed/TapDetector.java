/*
 * Blocks quick repeat taps: each release time is stored, and a press within 200 ms of the last
 * release is consumed so the view never sees that gesture. lastUpTime starts at 0, so the first
 * press passes.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TapDetector implements View.OnTouchListener {

    final BottomMenuBar owner;

    TapDetector(BottomMenuBar bottomBar) {
        owner = bottomBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastUpTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - lastUpTime <= 200L) {
            return true;
        }
        return false;
    }

    long lastUpTime;
}
