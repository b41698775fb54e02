package unnamed;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
	DismissClickListener3(AlipayUrlHandler owner,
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
