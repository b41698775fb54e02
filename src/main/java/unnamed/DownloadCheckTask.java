package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Checks the browser's update package once its download has ended (DOWNLOAD_UPDATE_COMPLETED):
 * off the UI thread the file's md5 is compared with the one the update info gave it; a package
 * that matches is handed to the installer on the UI thread, one that doesn't is not offered.
 */
public class DownloadCheckTask extends Thread {

    final String path;
    final String md5;
    final Context context;
    final String mimeType;

    /** hasNewUpdate (a forced update stored) and the row id don't change the check. */
    public DownloadCheckTask(String path, String md5, Context context, String mimeType, boolean hasNewUpdate, long id) {
        this.path = path;
        this.md5 = md5;
        this.context = context;
        this.mimeType = mimeType;
    }

    @Override
    public void run() {
        String fileMd5 = UpdateUtils.computeFileMd5(new File(path));
        if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ApkInstaller.getInstance().installApk(context, path, mimeType);
            }
        });
    }
}
