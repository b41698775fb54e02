/*
 * Keeps the download list view in step with its data. On every change it rebuilds the adapter's
 * lists, shows or hides the empty view based on the new total count, and then notifies the
 * adapter.
 */
package unnamed;

import android.database.DataSetObserver;

class TaskListObserver extends DataSetObserver {
    final DownloadAdapter adapter;

    TaskListObserver(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // The lists must be rebuilt first, because totalCount is read right after and would
        // otherwise hold the count from before the change.
        this.adapter.rebuildLists();
        if (this.adapter.totalCount == 0) {
            this.adapter.activity.showEmptyView();
        } else {
            this.adapter.activity.hideEmptyView();
        }
        this.adapter.notifyDataSetChanged();
    }
}
