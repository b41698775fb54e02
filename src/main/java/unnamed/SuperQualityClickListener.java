/*
 * Handles a tap on the super quality option. It logs the whole quality map, requests the switch to
 * "super", logs again, then dismisses the popup, which also reschedules the controller's
 * auto-hide.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.video.QihooPlayerActivity;

class SuperQualityClickListener implements View.OnClickListener {
	
	final QualityMenuClickListener owner;
	final PopupWindow window;

	SuperQualityClickListener(QualityMenuClickListener owner, PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		Log.i("sapphire","super "+QihooPlayerActivity.getQualityMap(owner.activity));
		QihooPlayerActivity.callSwitchQuality(owner.activity, "super");
		Log.i("sapphire", "changing to super");
		window.dismiss();
	}

}
