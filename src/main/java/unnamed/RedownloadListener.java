/*
 * Retry handler for ApkVerifyTask's failure dialog. It closes the dialog, restarts through
 * DownloadEngine the download whose id the task holds, and shows a long toast that the upgrade
 * file is downloading again.
 */
package unnamed;

import android.content.DialogInterface;

class RedownloadListener implements DialogInterface.OnClickListener
{
    final ApkVerifyTask task;

    RedownloadListener(ApkVerifyTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        DownloadEngine.getInstance().restart(new long[] { this.task.taskId });
        ToastManager.getInstance().showLong(this.task.context, "正重新下载升级文件");
    }
}
