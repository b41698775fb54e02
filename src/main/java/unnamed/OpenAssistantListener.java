/*
 * Button handler that checks whether the app-store package is installed. If it is, it starts the
 * patch download through UpdateManager, shows a toast that the app is opening and dismisses the
 * held dialog. Otherwise it passes the dialog to DialogUtil.showUpdateHint. Either way it reports
 * "NoflowGradeFrame_OkFlow".
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.browser.dialog.DialogUtil;

public final class OpenAssistantListener implements DialogInterface.OnClickListener
{
	final Context context;
	final UpdateInfo updateInfo;
	final BaseDialog dialog;
	
	public OpenAssistantListener(Context context, UpdateInfo updateInfo, BaseDialog dialog)
	{
		this.context = context;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which)
	{
		if (PackageUtils.isPackageInstalled(context, "com.qihoo.appstore"))
        {
			UpdateManager.startPatchDownload(context, this.updateInfo.appInfo);
			ToastManager.getInstance().showShort(context, "正在打开360手机助手,请稍候...");
			dialog.dismiss();
        }
        else
        {
        	// On this path the dialog stays open and is handed to DialogUtil.showUpdateHint.
        	DialogUtil.showUpdateHint(dialog, context, this.updateInfo);			
        }
		UmengEventManager.getInstance().onEvent(context, "NoflowGradeFrame_OkFlow");
	}
}
