/*
 * When the quality popup closes, however it is closed, this schedules the controller's auto-hide
 * again, since QualityMenuClickListener cancelled it when the popup opened.
 */
package unnamed;

import android.widget.PopupWindow;

import com.qihoo.video.QihooPlayerActivity;

class QualityMenuDismissListener implements PopupWindow.OnDismissListener {
	
	final QualityMenuClickListener owner;
	
	QualityMenuDismissListener(QualityMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		QihooPlayerActivity.getControllerView(owner.activity).scheduleAutoHide();
	}
	
}
