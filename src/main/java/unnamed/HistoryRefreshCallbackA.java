package unnamed;

import com.qihoo.browser.activity.HistoryActivity;

/**
 * Told when the history delete dialog has deleted its rows (the content observer then reloads
 * the list): the screen leaves edit mode. The boolean result is ignored.
 */
public class HistoryRefreshCallbackA implements BooleanCallback{
	final HistoryActivity activity;

	public HistoryRefreshCallbackA(HistoryActivity hActivity) {
		this.activity = hActivity;
	}

	public void onResult(boolean results) {
		this.activity.exitEditMode();
	}
}
