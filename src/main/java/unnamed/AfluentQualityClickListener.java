/*
 * Handles a tap on the fourth quality option of the popup that QualityMenuClickListener builds: it
 * asks the activity to switch to "Afluent", then closes that popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.video.QihooPlayerActivity;

class AfluentQualityClickListener implements View.OnClickListener {

	final QualityMenuClickListener owner;
	final PopupWindow window;
	
	AfluentQualityClickListener(QualityMenuClickListener owner,
			PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		QihooPlayerActivity.callSwitchQuality(owner.activity, "Afluent");
		this.window.dismiss();
	}

}
