/*
 * Starts downloading the update package as updater.apk, puts a downloading message on the held
 * dialog, disables its buttons, dismisses the clicked dialog and reports "NoflowGradeFrame_Ok".
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import com.qihoo.browser.R;

public final class UpgradeDownloadListener implements DialogInterface.OnClickListener
{
	final Context context;
	final UpdateInfo updateInfo;
	final BaseDialog dialog;
	
	public UpgradeDownloadListener(Context context, UpdateInfo updateInfo, BaseDialog dialog)
	{
		this.context = context;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which)
	{
		// Unlike UpdateDownloadListener, this listener takes the URL and version name from
		// updateInfo.appInfo and passes a null key.
		DownloadDialogController.getInstance().startDownload(context, null, updateInfo.appInfo.downloadUrl, "updater.apk", null, context.getString(R.string.qupdate_filmname, updateInfo.appInfo.versionName), "application/vnd.android.package-archive", 0);
		dialog.setMessage((CharSequence) "升级文件下载中...");
		dialog.setButtonsEnabled(false);
		((Dialog) di).dismiss();
		UmengEventManager.getInstance().onEvent(context, "NoflowGradeFrame_Ok");

	}
}
