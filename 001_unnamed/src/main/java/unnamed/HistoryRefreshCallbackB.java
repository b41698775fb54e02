package unnamed;

import com.qihoo.browser.activity.HistoryActivity;

/**
 * Reloads the history list whenever the callback fires. The boolean result is ignored.
 */
public class HistoryRefreshCallbackB implements BooleanCallback{
	final HistoryActivity activity;

	public HistoryRefreshCallbackB(HistoryActivity activity) {
		this.activity = activity;
	}

	public void onResult(boolean results) {
		this.activity.refreshList();
	}
}
