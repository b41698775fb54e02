/*
 * Completion callback for the clear dialog that switches the download screen to its empty state.
 */
package unnamed;

class SelectAllCallback implements CompletionListener {
    final DownloadAdapter adapter;

    SelectAllCallback(DownloadAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onComplete() {
        this.adapter.activity.showEmptyState();
    }
}
