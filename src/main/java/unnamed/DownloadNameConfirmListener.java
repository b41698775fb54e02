/*
 * Confirms a file name typed into a download dialog and starts the download. The name is checked
 * for blankness, a form whose only dot leads, length and invalid characters, and each failure is
 * shown as a toast. A valid name then depends on the login type. With type 0, a shared login
 * receiver is registered and login is launched with the download parameters in its bundle. With
 * type 1, the download view is shown and ApkInstaller starts the download with the trimmed name.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.browser.R;

//获取用户输入的文件名
class DownloadNameConfirmListener implements DialogInterface.OnClickListener {

	final ApkInstaller owner;

	final EditText nameEdit;

	final DownloadParam downloadParam;

	DownloadNameConfirmListener(ApkInstaller apkInstaller, EditText edit,
			DownloadParam param) {
		owner = apkInstaller;
		nameEdit = edit;
		downloadParam = param;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
		String fName = nameEdit.getText().toString();
		// lastIndexOf(".") != 0 rejects a trimmed name whose last dot is its first character, such
		// as ".apk", while "a.apk" (index 1) and "abc" (index -1) pass.
		if ((!StringUtil.isBlank(fName))
				&& fName.trim().lastIndexOf(".") != 0) {
			// The length check uses the untrimmed text; trimming happens only in the next branch.
			if (fName != null && fName.length() > 64) {
				ToastManager.getInstance().show(AppGlobals.appContext,
						R.string.download_file_name_limit_128);
			} else {
				fName = nameEdit.getText().toString().trim();
				if (StringUtil.isInvalidName(fName)) {
					ToastManager.getInstance().show(AppGlobals.appContext,
							R.string.download_file_name_invalid);
				} else {
					final SyncConfig loginState = SyncConfig
							.getInstance();
					switch (loginState.getLoginType()) {

					case 0:
						// Not logged in: log in first, the receiver resumes the download
						if (ApkInstaller.loginReceiver == null) {
							// The receiver is static on ApkInstaller and created only once, so
							// later confirmations reuse the first instance and the listener it
							// captured.
							ApkInstaller.loginReceiver = new LoginResultReceiver(
									this, loginState);
						}
						IntentFilter filter = new IntentFilter("action_login");
						AppGlobals.appContext.registerReceiver(
								ApkInstaller.loginReceiver, filter);
						// off_down, download_param and login_destination travel with the login
						// request. Login is skipped when no activity is current, but the receiver
						// has already been registered.
						Bundle bundle1 = new Bundle();
						bundle1.putBoolean("off_down", true);
						bundle1.putParcelable("download_param", downloadParam);
						bundle1.putInt("login_destination", 1);
						if (AppGlobals.currentActivity != null) {
							QihooAccountManager.getInstance().login(
									AppGlobals.currentActivity, bundle1);
						}
						break;
					case 1:
						owner.showDownloadState(AppGlobals.appContext,
								true);
						if (AppGlobals.currentActivity != null) {
							if (owner.dialog != null) {
								AppGlobals.currentActivity.showDownloadView(
										owner.dialog.contentView, true);
							}
							ApkInstaller.startDownloadAfterLogin(owner,
									AppGlobals.currentActivity, downloadParam,
									fName, false);
						}
						break;
					default:
						break;
					}

				}
			}
		} else {
			ToastManager.getInstance().show(AppGlobals.appContext,
					R.string.download_file_name_invalid_format);
		}
	}
}
