/*
 * Click handler for any button of a dialog: it closes the dialog, stops DownloadService, and then
 * exits the browser.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.download.DownloadService;

public final class StopDownloadListener implements DialogInterface.OnClickListener
{
	/**
	 * Used both as the Context for the service Intent and as the activity that exitBrowser closes.
	 */
	final BrowserActivity activity;
	
	public StopDownloadListener(BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// DownloadService is stopped before exit, so this path also ends the service.
		activity.stopService(new Intent(activity, DownloadService.class));
		BrowserHelper.exitBrowser(activity);
	}
}
