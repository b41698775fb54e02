/*
 * Touch listener that tracks a touch-active flag on the activity and consumes touches while that
 * flag or the move lock is set.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesTouchStateListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public FavoritesTouchStateListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (FavoritesActivity.isTouchActive(this.activity) || FavoritesActivity.isMoveLocked(this.activity)) {
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. After ACTION_DOWN (0) sets the
            // flag, the rest of that gesture is consumed here until one of these two actions
            // clears it.
            if (event.getAction() == 1 || event.getAction() == 3) {
                FavoritesActivity.setTouchActive(this.activity, false);
            }
            return true;
        }
        if (event.getAction() == 0) {
            FavoritesActivity.setTouchActive(this.activity, true);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            FavoritesActivity.setTouchActive(this.activity, false);
        }
        return false;
    }
}
