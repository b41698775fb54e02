/*
 * Runs when the delete dialog completes: it leaves edit mode, shows the idle state, then posts a
 * runnable that picks the list or empty state from the counts captured here.
 */
package unnamed;

import android.os.Handler;

class DeleteCompletionCallback implements CompletionListener {
    final DownloadAdapter adapter;
    final int totalCount;
    final long[] completedIds;
    final long[] pendingIds;

    DeleteCompletionCallback(DownloadAdapter adapter, int totalCount, long[] completedIds, long[] pendingIds) {
        super();
        this.adapter = adapter;
        this.totalCount = totalCount;
        this.completedIds = completedIds;
        this.pendingIds = pendingIds;
    }

    @Override
    public void onComplete() {
        this.adapter.setEditMode(false);
        this.adapter.activity.showIdleState(false);
        // new Handler() binds to the calling thread's looper, so the state check runs only after
        // the current work on that thread finishes.
        new Handler().post(new DeleteResultRunnable(this));
    }
}
