/*
 * Turns sync result codes into toasts, and shows a prompt carrying the OS release and SQLite
 * version.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import com.qihoo.browser.R;

public class ErrorHelper {

	public static void showUpdateDialog(Context context) {
		// The runtime SQLite version string can be "unknown" when it could not be read.
		String message = String.format(
				context.getString(R.string.account_update_sqlite),
				Build.VERSION.RELEASE, SqliteUtil.getSqliteVersion());

		// A dialog needs an Activity context; any other context gets a long toast with the same
		// message.
		if (!(context instanceof Activity)) {
			ToastManager.getInstance().showLong(context, message);
			return;
		}

		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(R.string.account_sync_error);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.account_re_login,
				new ReloginClickListener(context));
		dialog.setNegativeButton(R.string.no, new DismissClickListener());
		dialog.setNeutralButton(R.string.account_login_button, new LoginClickListener(
				context));
		dialog.show();
	}

	public static void showErrorMessage(Context context, int error) {
		// 1006 is the queued code from AsyncJobTask; 0, 1 and 2 count as success; 1001 opens the
		// update dialog; any unlisted code, including -1, shows the generic failure toast.
		if (error == 1006) {
			ToastManager.getInstance().showShort(context, R.string.sync_server_queued);
		} else if (error == 0 || error == 2 || error == 1) {
			ToastManager.getInstance().showShort(context, R.string.sync_success);
		} else if (error == -2) {
			ToastManager.getInstance().showShort(context, R.string.sync_compact_error);
		} else if (error == 1001) {
			showUpdateDialog(context);
		} else if (error == 1004) {
			ToastManager.getInstance().showShort(context, R.string.sync_ver_error);
		} else {
			ToastManager.getInstance().showShort(context, R.string.sync_failed);
		}
	}
}
