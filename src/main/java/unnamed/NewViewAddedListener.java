package unnamed;

/**
 * Told by SnapScrollView that a new view was added, with the index it got.
 */
public interface NewViewAddedListener {
    void onNewViewAdded(int newViewId);
}
