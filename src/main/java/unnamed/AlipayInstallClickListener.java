package unnamed;

import android.content.DialogInterface;

class AlipayInstallClickListener implements DialogInterface.OnClickListener {
	AlipayInstallClickListener(AlipayUrlHandler owner, String url,
			BaseDialog customDialog) {
		this.owner = owner;
		this.url = url;
		this.dialog = customDialog;
	}

	final AlipayUrlHandler owner;
	final String url;
	final BaseDialog dialog;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.pendingUrl = url;
		owner.startDownload();
		this.dialog.dismiss();
	}

}
