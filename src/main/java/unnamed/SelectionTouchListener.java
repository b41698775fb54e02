/*
 * Keeps the activity's selection mode on for the length of a touch gesture: it is turned on at
 * press and off at release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

public class SelectionTouchListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public SelectionTouchListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While move mode is on or data has changed, the event is consumed and selection mode
        // stays as it is. The edit touch listener makes the mirror check, so only one of the two
        // modes is held.
        if (FavoritesActivity.isMoveMode(this.activity) || FavoritesActivity.isDataChanged(this.activity)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FavoritesActivity.setSelectionMode(this.activity, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            FavoritesActivity.setSelectionMode(this.activity, false);
        }
        return false;
    }
}
