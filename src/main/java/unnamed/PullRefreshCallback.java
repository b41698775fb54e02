package unnamed;

/** Told when the user pulls a BaseListView down far enough to refresh. */
interface PullRefreshCallback {
    void onRefresh();
}
