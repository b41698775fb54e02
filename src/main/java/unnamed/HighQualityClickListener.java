/*
 * Handles a tap on the high quality option of the quality popup. It logs the current quality's
 * entry in the quality map, asks the activity to switch to "high", then dismisses the popup, which
 * reschedules control auto-hide.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.video.QihooPlayerActivity;

class HighQualityClickListener implements View.OnClickListener {

	final QualityMenuClickListener owner;
	final PopupWindow window;
	
	HighQualityClickListener(QualityMenuClickListener owner, PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		Log.e("sapphire", "changing to high");
		Log.e("sapphire","high "+ QihooPlayerActivity.getQualityMap(owner.activity).get(QihooPlayerActivity.getCurrentQuality(owner.activity)));
		QihooPlayerActivity.callSwitchQuality(owner.activity, "high");
		window.dismiss();
	}

}
