/*
 * Asks the server in the background to retry the offline task with the stored id, via
 * OfflineTasks.retryTask.
 */
package unnamed;

import android.content.Context;

final class OfflineRetryTask extends OfflineAsyncTask<RangeResponse> {
    final Context requestContext;
    final long taskId;

    OfflineRetryTask(Context context, ResultCallback<RangeResponse> resultCallback, Context requestContext, long taskId) {
        super(context, resultCallback);
        this.requestContext = requestContext;
        this.taskId = taskId;
    }

    @Override
    protected RangeResponse fetchResult() {
        return fetchRetry();
    }

    protected RangeResponse fetchRetry() {
        return OfflineTasks.retryTask(this.requestContext, this.taskId);
    }

    @Override
    protected void onBeforeNotify() {
        // Frees the same shared slot used by downloads, so a new download or retry can be started.
        OfflineTasks.offlineTask = null;
    }
}
