/*
 * Ends a refresh started by LoadingRefreshClickListener: stops the spinner, then calls refresh on
 * the hotword adapter.
 */
package unnamed;

class LoadingRefreshTask implements Runnable {
    final LoadingRefreshClickListener parent;

    LoadingRefreshTask(LoadingRefreshClickListener parent1) {
        parent = parent1;
    }

    @Override
    public void run() {
        parent.holder.progress.stopRotation();
        parent.holder.controller.hotwordAdapter.refresh();
    }
}
