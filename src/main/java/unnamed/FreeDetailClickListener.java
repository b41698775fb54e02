/*
 * Click handler that reports an analytics event and opens the detail activity for a result,
 * ignoring any click that the rapid-click check flags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeDetailActivity;

public class FreeDetailClickListener implements View.OnClickListener {

	final FreeCenterActivity activity;

	public FreeDetailClickListener(FreeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!BrowserUtil.getInstance().isRapidClick()) {
			UmengEventManager.getInstance().report(activity, "mfms_main_firstbill_onclick");
			// 22 is the request code that the activity's result callback receives for this launch.
			activity.startActivityForResult(new Intent(activity, FreeDetailActivity.class), 22);
		}
	}
}
