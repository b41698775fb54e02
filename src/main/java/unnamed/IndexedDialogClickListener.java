/*
 * Dialog button that jumps to a fixed episode. It calls setMultiBuylActionId with false, then
 * switches to the stored index, passing fromStart through. The clicked button's which value is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.video.QihooPlayerActivity;

public class IndexedDialogClickListener implements DialogInterface.OnClickListener {

	final QihooPlayerActivity activity;
	final int index;
	final boolean fromStart;
	
	public IndexedDialogClickListener(QihooPlayerActivity activity,
			int index, boolean fromStart) {
		this.activity = activity;
		this.index = index;
		this.fromStart = fromStart;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		QihooPlayerActivity.setMultiBuylActionId(activity, false);
		activity.switchToEpisode(index, fromStart);
	}

}
