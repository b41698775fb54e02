/*
 * Wraps an optional dialog click listener so that the dialog is dismissed after the wrapped
 * listener has handled the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.video.QihooPlayerActivity;

public class ChainedDialogClickListener implements DialogInterface.OnClickListener {
	
	final QihooPlayerActivity activity;
	final DialogInterface.OnClickListener listener;
	
	public ChainedDialogClickListener(QihooPlayerActivity activity,
			DialogInterface.OnClickListener next) {
		this.activity = activity;
		this.listener = next;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null next listener is allowed; the click then only dismisses the dialog.
		if (this.listener != null)
			this.listener.onClick(dialog, which);
		dialog.dismiss();
	}

}
