package unnamed;

/**
 * Asked by AutoLoadMoreListView for the next items when the list is scrolled to its end.
 */
public interface LoadMoreListener {

    void onLoadMore();
}
