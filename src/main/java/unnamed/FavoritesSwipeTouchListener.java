/*
 * Touch listener that reports the x position of each ACTION_DOWN (action 0) to the activity as the
 * start of a swipe and ignores other actions. Returning false leaves the event to other handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesSwipeTouchListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public FavoritesSwipeTouchListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                FavoritesActivity.startSwipe(this.activity, event.getX());
                break;
        }
        return false;
    }
}
