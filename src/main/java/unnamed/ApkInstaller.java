package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.browser.PackageReceiver;
import com.qihoo.browser.component.install.InstallForSilentService;
import com.qihoo.browser.download.DownloadService;

import java.io.File;

/**
 * The download starter under the names the browser screens, weather, Wi-Fi and update code use:
 * the same single instance as DownloadDialogController.getInstance().
 */
public class ApkInstaller extends DownloadDialogController {

    public static ApkInstaller getInstance() {
        return (ApkInstaller) DownloadDialogController.getInstance();
    }

    public long download(Context context, String fileName, String title, String cookies, String url, String userAgent,
                         String mimeType, boolean hidden, String contentDisposition, int visibility, long contentLength,
                         String folder, String referer, boolean overwrite, int listVisibility, int taskId) {
        return addDownloadTask(context, fileName, title, cookies, url, userAgent, mimeType, hidden, contentDisposition,
                visibility, contentLength, folder, referer, overwrite, listVisibility, taskId);
    }

    public long download(Context context, String fileName, String title, String cookies, String url, String userAgent,
                         String mimeType, boolean hidden, String contentDisposition, int visibility) {
        return addDownloadTask(context, fileName, title, cookies, url, userAgent, mimeType, hidden, contentDisposition,
                visibility, -1L, null, null, false, 0, -1);
    }

    public long enqueue(Context context, String fileName, String title, String cookies, String url, String userAgent,
                        String mimeType, boolean hidden, String contentDisposition, int visibility, long contentLength,
                        String folder, String referer, boolean overwrite, int listVisibility, int taskId) {
        return addDownloadTask(context, fileName, title, cookies, url, userAgent, mimeType, hidden, contentDisposition,
                visibility, contentLength, folder, referer, overwrite, listVisibility, taskId);
    }

    /** Fetch again: filePath may be the whole path of the old file or its folder. */
    public long startDownload(Context context, String url, String title, String referer, String fileName, String filePath,
                              String cookies, boolean hidden, String contentDisposition, int visibility,
                              long contentLength, String userAgent, String mimeType, boolean overwrite) {
        String folder = filePath;
        if (filePath != null && fileName != null && filePath.endsWith(File.separator + fileName)) {
            folder = new File(filePath).getParent();
        }
        return addDownloadTask(context, fileName, fileName, cookies, url, userAgent, mimeType, hidden, contentDisposition,
                visibility, contentLength, folder, referer, overwrite, 0, -1);
    }

    /** The file exists already: fetch it again under the chosen folder and name. */
    public long downloadToPath(Activity activity, String folder, String fileName, String url) {
        return addDownloadTask(activity, fileName, fileName, null, url, null, null, false, null, 1, -1L, folder, null,
                false, 0, -1);
    }

    public long requestDownload(Context context, String fileName, String url, String userAgent, String mimeType,
                                boolean hidden, long contentLength) {
        return downloadFile(context, fileName, url, userAgent, mimeType, hidden, contentLength);
    }

    public long downloadFileWithType(Context context, String mimeType, String url, String fileName, String userAgent,
                                     String title, String folder, int visibility) {
        return downloadForShare(context, mimeType, url, fileName, userAgent, title, folder, visibility);
    }

    public void install(Context context, String path, String mimeType) {
        installApk(context, path, mimeType);
    }

    /** A finished download: InstallForSilentService tries the quiet install, else opens the installer. */
    public void install(Context context, String path, String mimeType, int taskId) {
        Intent intent = new Intent(context, InstallForSilentService.class);
        intent.setAction("install_for_silent");
        intent.putExtra("filename", path);
        intent.putExtra("mimetype", mimeType);
        intent.putExtra("taskId", taskId);
        try {
            context.startService(intent);
        } catch (Exception e) {
            installApk(context, path, mimeType, taskId);
        }
    }

    public void handleDownloadedApk(Context context, String path, String mimeType, int taskId) {
        install(context, path, mimeType, taskId);
    }

    public Intent getServiceIntent() {
        return new Intent(AppGlobals.appContext, DownloadService.class);
    }

    /** Whether one of the security apps is installed. */
    public boolean checkInstalled(Context context) {
        for (String pkg : PackageReceiver.securityPackages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // next
            }
        }
        return false;
    }

    public boolean hasNewDownloads(Context context) {
        return downloadAdded;
    }

    /** A new page: a download dialog of the old one goes away. */
    public void reset() {
        release();
    }
}
