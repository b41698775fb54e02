package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class DownloadStartClickListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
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

    DownloadStartClickListener(DownloadDialogController downloaddialogcontroller, Activity activity, ActionListener taskInfo, String s, String s1, String s2, String s3, boolean flag, long l)
    {
        owner = downloaddialogcontroller;
        this.activity = activity;
        this.taskInfo = taskInfo;
        url = s;
        fileName = s1;
        mimeType = s2;        
        referrer = s3;
        autoStart = flag;
        contentLength = l;
    }
}
