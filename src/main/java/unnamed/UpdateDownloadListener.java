/*
 * Starts the update download, then reacts according to inlineMode. Inline, the held dialog swaps
 * its content for a progress area and disables its buttons; otherwise the clicked dialog is
 * dismissed. The deferred-update flag is cleared before the download starts, and "GradeFrame_Ok"
 * is reported at the end.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.qihoo.browser.R;

public final class UpdateDownloadListener implements DialogInterface.OnClickListener
{
	final UpdateInfo updateInfo;
	final Context context;
	final boolean inlineMode;
	final BaseDialog dialog;
	
	public UpdateDownloadListener(UpdateInfo updateInfo, Context context, boolean inlineMode, BaseDialog dialog)
	{
		this.updateInfo = updateInfo;
		this.context = context;
		this.inlineMode = inlineMode;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The key ends with the update's MD5, so packages with different MD5 values get different
		// keys; a null md5 yields the literal suffix null.
		String downloadKey = "update_package_download:" + updateInfo.md5;	
        BrowserSettings.getInstance().setUpdateDeferred(false);
        // Saved as updater.apk with the APK MIME type; the title is the qupdate_filmname string
        // formatted with the version name.
        DownloadDialogController.getInstance().startDownload(context, downloadKey, updateInfo.url, "updater.apk", null, context.getString(R.string.qupdate_filmname, updateInfo.versionName), "application/vnd.android.package-archive", 0);
        if(inlineMode)
        {
        	// Inline mode keeps the dialog open to show progress, and disabling the buttons stops
        	// a second press.
        	this.dialog.findViewById(R.id.content).setVisibility(View.GONE);
        	this.dialog.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
			this.dialog.setButtonsEnabled(false);
        }
        else
        {
        	((Dialog) dialog).dismiss();
        }
        UmengEventManager.getInstance().onEvent(context, "GradeFrame_Ok");

	}
}
