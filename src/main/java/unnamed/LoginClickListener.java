/*
 * Handles a dialog button press by dismissing the dialog, flagging a pending login on SyncManager
 * and starting a login flow chosen by the context's type.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

final class LoginClickListener implements DialogInterface.OnClickListener {
	final Context context;

	LoginClickListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SyncManager.loginPending = true;
		// With a null context the pending flag stays set but no login is started.
		if (context != null) {
			if (context instanceof BaseActivity) {
				Bundle bundle = new Bundle();
				bundle.putInt("login_destination", 0);
				bundle.putInt("launch_mode", 0);
				QihooAccountManager.getInstance().login(context, bundle);
			} else {
				SyncManager.startLogin(context, true);
			}
		}
	}
}
