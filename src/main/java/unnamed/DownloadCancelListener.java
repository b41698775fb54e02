/*
 * Confirm-button handler for the paused app store download prompt: it resumes the download with
 * the stored id, shows the downloading toast and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import com.qihoo.browser.R;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final long downloadId;
    final Context context;

    DownloadCancelListener(Context context, long downloadId) {
        this.context = context;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager.resumeDownload(context, downloadId);
        ToastManager.getInstance().show(context, R.string.appstore_downloading);
        dialog.dismiss();
    }
}
