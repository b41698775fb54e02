/*
 * Dialog button that retries playback. If the current play info has a play URL, it plays from that
 * info again, otherwise it resets playback. TextUtils.isEmpty treats null and "" the same.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo.video.QihooPlayerActivity;

public class ResumeDialogClickListener implements
		DialogInterface.OnClickListener {
	
	final QihooPlayerActivity activity;
	
	public ResumeDialogClickListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		if (!TextUtils.isEmpty(QihooPlayerActivity.getPlayInfo(activity).getPlayUrl())){
			QihooPlayerActivity.callPlayFromInfo(activity, QihooPlayerActivity.getPlayInfo(activity));
		}
		else{
			QihooPlayerActivity.callResetPlayback(activity);
		}
	}
}
