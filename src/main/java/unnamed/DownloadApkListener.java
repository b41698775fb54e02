/*
 * Records the install source, queues a download of apkUrl through DownloadDialogController under a
 * fixed APK file name, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DownloadApkListener implements DialogInterface.OnClickListener {
    final int sourceType;
    final Context context;
    final String apkUrl;

    public DownloadApkListener(int sourceType, Context context, String apkUrl) {
        this.sourceType = sourceType;
        this.context = context;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InstallSourceTracker.getInstance().setSource(this.sourceType);
        // Only the context, the names and the URL vary; the other arguments are fixed nulls, false
        // flags, 1 and -1L.
        DownloadDialogController.getInstance().enqueueDownload(
                this.context, "360MobileSafe.apk",
                "360MobileSafe.apk", null,
                this.apkUrl, null,
                null, false,
                null, 1,
                -1L, null,
                null, false);
        dialog.dismiss();
    }
}
