/*
 * Stores the x coordinate, relative to the view, of each ACTION_DOWN in the activity. Every event
 * returns false, so the view still handles it normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.FavoritesActivity;

public class TouchDownXListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    public TouchDownXListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FavoritesActivity.setLastTouchX(this.activity, event.getX());
                return false;
            default:
                return false;
        }
    }
}
