/*
 * Forwards the result of a reset confirmation dialog to the advanced-settings activity. It runs
 * the reset chosen by what only when the user pressed OK.
 */
package unnamed;

import com.qihoo.browser.activity.BrowserAdvanceSettingActivity;

public class AdvanceSettingCallback implements ResetCallback {

	final BrowserAdvanceSettingActivity activity;
	
	public AdvanceSettingCallback(BrowserAdvanceSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReset(boolean isOkClick, int what) {
		// A cancel (isOkClick false) does nothing, so no setting changes unless the user confirms.
		if (isOkClick)
			BrowserAdvanceSettingActivity.invokeResetSettings(this.activity, what);
	}

}
