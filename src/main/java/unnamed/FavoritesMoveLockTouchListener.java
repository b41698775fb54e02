/*
 * Touch listener that consumes all touches while the activity is in move or selection mode.
 * Otherwise it sets the data-changed flag on ACTION_DOWN, clears it on ACTION_UP or ACTION_CANCEL,
 * and lets the event continue.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesMoveLockTouchListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public FavoritesMoveLockTouchListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (FavoritesActivity.isMoveMode(this.activity) || FavoritesActivity.isSelectionMode(this.activity)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FavoritesActivity.setDataChanged(this.activity, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            FavoritesActivity.setDataChanged(this.activity, false);
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
