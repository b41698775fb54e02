package unnamed;

/**
 * Told by SnapScrollView when its last view has been removed.
 */
public interface AllViewRemovedListener {
    void onAllViewRemoved();
}
