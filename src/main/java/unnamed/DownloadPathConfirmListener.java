/*
 * Dialog click handler that dismisses the dialog first, then passes the activity, path, name and
 * URL captured at construction to the owner's downloadToPath.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class DownloadPathConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final ApkInstaller owner;
	final Activity activity;
	final String path;
	final String name;
	final String url;
	
	DownloadPathConfirmListener(ApkInstaller apkInstaller, Activity act, String path, String name, String url) {
		owner = apkInstaller;
		activity = act;
		this.path = path;
		this.name = name;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.downloadToPath(activity, path, name, url);
	}

}
