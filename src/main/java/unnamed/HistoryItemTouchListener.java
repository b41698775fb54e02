/*
 * Mirrors the edit-control listener for list items: a down sets delete mode, and an up or cancel
 * clears it. While edit mode is set, touches are swallowed without any change. onTouch only
 * forwards to handleTouch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryItemTouchListener implements View.OnTouchListener {
	private boolean handleTouch(View v, MotionEvent event) {
		if (HistoryActivity.isEditMode(activity)) {
			// Returning true consumes the event, so the item registers no press while the edit
			// control is held.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			HistoryActivity.setDeleteMode(activity, true);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			HistoryActivity.setDeleteMode(activity, false);
		}
		return false;
	}

	final HistoryActivity activity;

	public HistoryItemTouchListener(HistoryActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return handleTouch(v, event);
	}
}
