/*
 * Watches history content and, on any change, posts message 1 to the activity's handler so the
 * reload runs on that handler's thread.
 */
package unnamed;

import android.database.ContentObserver;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryContentObserver extends ContentObserver {
	final HistoryActivity activity;

	public HistoryContentObserver(HistoryActivity activity) {
		// With a null handler, onChange runs on the thread that delivers the notification, which
		// is why the work is handed off.
		super(null);
		this.activity = activity;
	}

	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		HistoryActivity.getHandler(activity).sendEmptyMessage(1);
	}
}
