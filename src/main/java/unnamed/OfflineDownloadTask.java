/*
 * Submits an offline download in the background for the stored url, referer and file name, through
 * OfflineTasks.addDownloadTask.
 */
package unnamed;

import android.content.Context;

final class OfflineDownloadTask extends OfflineAsyncTask<RangeResponse> {
    final Context requestContext;
    final String fileName;
    final String referer;
    final String url;

    OfflineDownloadTask(Context context, ResultCallback<RangeResponse> resultCallback, Context requestContext, String url, String referer, String fileName) {
        super(context, resultCallback);
        this.requestContext = requestContext;
        this.url = url;
        this.referer = referer;
        this.fileName = fileName;
    }

    @Override
    protected RangeResponse fetchResult() {
        return fetchOfflineDownload();
    }

    /**
     * The result is null when offline, when login type is not 1, when login fails or when the URI
     * cannot be built.
     */
    protected RangeResponse fetchOfflineDownload() {
        return OfflineTasks.addDownloadTask(this.requestContext, this.url, this.referer, this.fileName);
    }

    @Override
    protected void onBeforeNotify() {
        // offlineTask is a single slot shared with OfflineRetryTask; clearing it lets OfflineTasks
        // start another download or retry.
        OfflineTasks.offlineTask = null;
    }
}
