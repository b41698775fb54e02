package unnamed;

import com.qihoo.browser.activity.HistoryActivity;

/**
 * Reloads the history list whenever the callback fires. The boolean result is ignored.
 */
public class HistoryRefreshCallbackA implements BooleanCallback{
	final HistoryActivity activity;

	public HistoryRefreshCallbackA(HistoryActivity hActivity) {
		this.activity = hActivity;
	}

	public void onResult(boolean results) {
		this.activity.refreshList();
	}
}
