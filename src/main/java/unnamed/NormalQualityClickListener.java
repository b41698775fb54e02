/*
 * Handles a tap on the normal quality option. It requests the switch to "normal", logs, and
 * dismisses the popup, and the dismissal restarts the controller's auto-hide.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.video.QihooPlayerActivity;

class NormalQualityClickListener implements View.OnClickListener {

	final QualityMenuClickListener owner;
	final PopupWindow window;
	
	NormalQualityClickListener(QualityMenuClickListener owner,
			PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		QihooPlayerActivity.callSwitchQuality(owner.activity, "normal");
		Log.e("sapphire", "changing to normal");
		window.dismiss();
	}

}
