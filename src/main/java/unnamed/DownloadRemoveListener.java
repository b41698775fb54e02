/*
 * Confirms the store prompt for a download that is active but neither running nor paused. It
 * restarts that one download by its stored id and shows the downloading toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import com.qihoo.browser.R;

final class DownloadRemoveListener implements DialogInterface.OnClickListener {
    final long downloadId;
    final Context context;

    DownloadRemoveListener(long downloadId, Context context) {
        this.downloadId = downloadId;
        this.context = context;
    }

    /**
     * Restarts the single selected download, shows the downloading toast, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager.getInstance().restartDownloads(new long[]{downloadId});
        ToastManager.getInstance().show(context, R.string.appstore_downloading);
        dialog.dismiss();
    }
}
