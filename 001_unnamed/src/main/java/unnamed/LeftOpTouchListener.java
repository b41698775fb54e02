package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

/**
 * Touch guard of the favorites edit button, the counterpart of EditTouchListener and
 * SelectionTouchListener: while another bottom button is held, its touches are consumed;
 * otherwise the data-changed flag holds for the length of the press.
 */
public class LeftOpTouchListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public LeftOpTouchListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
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
        return false;
    }
}
