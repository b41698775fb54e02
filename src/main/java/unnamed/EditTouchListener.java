/*
 * Keeps the activity's move mode on for the length of a touch gesture: it is set on press and
 * cleared on release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

public class EditTouchListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public EditTouchListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While data has changed or selection mode is on, the event is consumed and move mode is
        // left alone, so this listener and the selection listener cannot both hold their mode.
        if (FavoritesActivity.isDataChanged(this.activity) || FavoritesActivity.isSelectionMode(this.activity)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FavoritesActivity.setMoveMode(this.activity, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            FavoritesActivity.setMoveMode(this.activity, false);
        }
        // Returning false lets the view go on handling the event.
        return false;
    }
}
