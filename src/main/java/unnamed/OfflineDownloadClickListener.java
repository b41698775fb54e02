/*
 * Button handler that asks YunpanLauncher to build the "index/offlinedownload" page URL from the
 * owner's context. It opens that URL in a new tab of the current activity and then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class OfflineDownloadClickListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        AppGlobals.currentActivity.loadUrlInNewTab(YunpanLauncher.buildUrl(owner.context, "index/offlinedownload"), true, false, false, 0);
        dialoginterface.dismiss();
    }

    final DownloadRequestCallback owner;
	
    OfflineDownloadClickListener(DownloadRequestCallback downloadrequestcallback)
    {
        owner = downloadrequestcallback;
    }
}
