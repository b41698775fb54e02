/*
 * Tracks presses on the edit control by setting the activity's edit-mode flag on down and clearing
 * it on up or cancel. While delete mode is set, every touch is swallowed unchanged. As a result, a
 * press here is ignored while a list-item press holds delete mode.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryEditTouchListener implements View.OnTouchListener {
	final HistoryActivity activity;

	public HistoryEditTouchListener(HistoryActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (HistoryActivity.isDeleteMode(activity)) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			HistoryActivity.setEditMode(activity, true);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			HistoryActivity.setEditMode(activity, false);
		}
		// Returning false leaves the event unconsumed, so the view still does its normal click
		// handling.
		return false;
	}
}
