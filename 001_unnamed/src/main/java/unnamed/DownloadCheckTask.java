package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

/**
 * Checks a download request off the UI thread (a usable URL, a file name from it) and then hands
 * it to the download dialog on the UI thread. While an update of the browser is waiting, the
 * browser's own update package is not fetched again.
 */
public class DownloadCheckTask extends Thread {

    final String url;
    final String referer;
    final Context context;
    final String userAgent;
    final boolean hasNewUpdate;
    final long length;

    public DownloadCheckTask(String url, String referer, Context context, String userAgent, boolean hasNewUpdate, long length) {
        this.url = url;
        this.referer = referer;
        this.context = context;
        this.userAgent = userAgent;
        this.hasNewUpdate = hasNewUpdate;
        this.length = length;
    }

    @Override
    public void run() {
        if (url == null || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        if (hasNewUpdate) {
            UpdateInfo info = BrowserSettings.getInstance().getUpdateInfo();
            if (info != null && url.equals(info.url)) {
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadDialogController.getInstance().startDownload((Activity) context, null, url, userAgent,
                        null, null, false, length);
            }
        });
    }
}
