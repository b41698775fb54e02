package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ReloginClickListener implements DialogInterface.OnClickListener {
	final Context context;

	ReloginClickListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		AccountHelper.logout(context, AccountHelper.getAccountName(context));
		dialog.dismiss();
	}
}
