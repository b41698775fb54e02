package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.qihoo.appstore.updatelib.CheckUpdateService;
import com.qihoo.appstore.updatelib.DownloadInfo;

/**
 * Told by HttpUtils.download how far the update download has come: passes it on to the caller's
 * receiver (code 18, "progress" and "max") and, for a download the user sees, to the
 * notification.
 */
public class DownloadProgressCallback {
    private final CheckUpdateService service;
    private final DownloadInfo info;
    private final Bundle extra;
    private final ResultReceiver receiver;

    public DownloadProgressCallback(CheckUpdateService service, DownloadInfo info, Bundle extra, ResultReceiver receiver) {
        this.service = service;
        this.info = info;
        this.extra = extra;
        this.receiver = receiver;
    }

    public void onProgress(long current, long max) {
        extra.putLong("progress", current);
        extra.putLong("max", max);
        CheckUpdateService.deliverResult(service, receiver, 18, extra);
        if (info.autoInstall) {
            UpdateNotificationHelper.notifyDownloadProgress(service, info.title, current, max);
        }
    }
}
