package unnamed;

import android.content.DialogInterface;

import com.qihoo.video.QihooPlayerActivity;

public class PlayerCancelListener implements DialogInterface.OnCancelListener {
	
	final QihooPlayerActivity activity;
	
	public PlayerCancelListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling dismisses the dialog first, then exits through onExit.
	 */
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.onExit();
	}
}
