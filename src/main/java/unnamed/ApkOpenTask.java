/*
 * Reacts to the result of installing a downloaded APK. The constructor keeps the file's URI, path,
 * MIME type and download id, and reads the package name from the file once. On success,
 * onInstallResult records install state 8 for the download and shows a toast naming the app. On
 * failure it records state 4 and opens the file again through an ACTION_VIEW intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import com.qihoo.browser.R;

public class ApkOpenTask implements InstallResultListener {

    private Uri uri;

    private Context context;

    private String downloadPath;

    private String mimeType;

    private String apkPath;

    private String appLabel = "";

    /**
     * Written only by onInstallResult: false after a successful install, true after a failed one.
     */
    private boolean openPending = true;

    private int downloadId = 0;

    public ApkOpenTask(Context ctx, Uri uri, String appId, String mimeType, int downloadId) {

        this.uri = uri;
        this.context = ctx;
        this.downloadPath = appId;
        this.mimeType = mimeType;

        this.downloadId = downloadId;

        // The package name found here is used later for two things: to load the PackageInfo, and
        // as the toast text when the app label is empty.
        apkPath = ShareUtil2.getPackageNameFromApk(ctx, appId);
    }

    @Override
    public void onInstallResult(boolean success) {

        if (success) {

            OpenedTaskFragment.updateInstallState(downloadId, 8);
            openPending = false;

            PackageInfo packageInfo = ShareUtil2.getPackageInfo(context, apkPath);
            ApplicationInfo appInfo = packageInfo.applicationInfo;

            PackageManager pm = context.getPackageManager();
            appLabel = appInfo.loadLabel(pm).toString();

            // If the label is empty, the toast shows the package name instead. Either one is
            // wrapped in single quotes.
            if (!TextUtils.isEmpty(appLabel)) {
                ToastManager.getInstance().showLong(context, String.format(context.getResources().getString(R.string.free_task_download_name_installed), "'" + appLabel + "'"));
            } else {
                ToastManager.getInstance().showLong(context, String.format(context.getResources().getString(R.string.free_task_download_name_installed), "'" + apkPath + "'"));
            }

        } else {

            OpenedTaskFragment.updateInstallState(downloadId, 4);

            openPending = true;

            // Reopens the file with the values stored by the constructor, not with anything passed
            // to this callback.
            openFile(context, this.uri, this.downloadPath, this.mimeType);

        }

    }

    public void openFile(Context context, Uri uri, String path, String mimeType) {
        Intent open = new Intent(Intent.ACTION_VIEW);
        String real_mimetype = MimeTypeHelper.getMimeType(context, path, mimeType);

        open.setDataAndType(uri, real_mimetype);
        // NEW_TASK lets the intent start from a Context that is not an Activity. The read grant
        // lets the chosen viewer open the content URI.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(open);
        } catch (ActivityNotFoundException ex) {
            // This can happen if the user opens a document
            // for which there is no associated viewer
            Logger.info("DownloadManager", "no activity for " + real_mimetype, ex);
        } catch (Exception ex) {
            Logger.error("kcc", ex.getMessage());
        }
    }
}
