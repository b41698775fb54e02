package unnamed;

import com.qihoo.browser.activity.HistoryActivity;

/**
 * Told when the history delete dialog has deleted its rows (the content observer then reloads
 * the list): the screen leaves edit mode. The boolean result is ignored.
 */
public class HistoryRefreshCallback implements BooleanCallback{
	final HistoryActivity activity;

	public HistoryRefreshCallback(HistoryActivity activity) {
		this.activity = activity;
	}

	public void onResult(boolean results) {
		this.activity.exitEditMode();
	}
}
