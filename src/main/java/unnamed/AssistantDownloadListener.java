/*
 * Dialog button handler that closes the dialog, asks UpdateManager to start the patch download for
 * the update's appInfo, and shows a short toast saying the assistant app is being downloaded.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.appstore.updatelib.UpdateManager;

public final class AssistantDownloadListener implements DialogInterface.OnClickListener
{
	final Context context;
	final UpdateInfo updateInfo;
	
	public AssistantDownloadListener(Context context, UpdateInfo updateInfo)
	{
		this.context = context;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		UpdateManager.startPatchDownload(context, this.updateInfo.appInfo);
	    ToastManager.getInstance().showShort(context, "正在下载360手机助手，请稍等...");

	}
}
