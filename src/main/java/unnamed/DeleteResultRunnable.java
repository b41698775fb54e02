/*
 * Chooses the screen after a delete: the list state when rows remain, the empty state otherwise.
 */
package unnamed;

class DeleteResultRunnable implements Runnable {
    final DeleteCompletionCallback callback;

    DeleteResultRunnable(DeleteCompletionCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        // E.g. totalCount 5 with arrays of 2 and 3 ids gives 0, so the empty state is shown.
        if(this.callback.totalCount - this.callback.completedIds.length - this.callback.pendingIds.length > 0) {
            this.callback.adapter.activity.showListState();
            return;
        }

        this.callback.adapter.activity.showEmptyState();
    }
}
