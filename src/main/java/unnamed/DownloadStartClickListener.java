/*
 * Button handler that captures every argument of a pending download when constructed. On click it
 * dismisses the dialog and passes those arguments unchanged to the controller's startDownload.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class DownloadStartClickListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Dismissal comes first, so the dialog is gone before startDownload runs with the captured
        // activity, URL, name, MIME type, referrer, auto-start flag and content length.
        dialoginterface.dismiss();
        owner.startDownload(activity, taskInfo, url, fileName, mimeType, referrer, autoStart, contentLength);
    }

    final DownloadDialogController owner;
    final Activity activity;
    final ActionListener taskInfo;
    final String url;
    final String fileName;
    final String mimeType;    
    final String referrer;
    final boolean autoStart;
    final long contentLength;

    DownloadStartClickListener(DownloadDialogController downloaddialogcontroller, Activity activity, ActionListener taskInfo, String url, String fileName, String mimeType, String referrer, boolean autoStart, long contentLength)
    {
        owner = downloaddialogcontroller;
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;        
        this.referrer = referrer;
        this.autoStart = autoStart;
        this.contentLength = contentLength;
    }
}
