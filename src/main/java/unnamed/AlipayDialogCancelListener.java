package unnamed;

import android.content.DialogInterface;

class AlipayDialogCancelListener implements DialogInterface.OnClickListener {
	AlipayDialogCancelListener(AlipayUrlHandler owner,
			BaseDialog customDialog) {
		this.owner = owner;
		this.dialog = customDialog;
	}

	final AlipayUrlHandler owner;
	final BaseDialog dialog;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
