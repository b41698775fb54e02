package unnamed;

/**
 * Called from RemoveViewRunnable after the removal and focus update, before the all-removed or
 * snap callback.
 */
public interface ChildSwipeDismissListener {
    /**
     * Called after a child has been removed from the scroll view. The following
     * siblings are shifted over one index to account for the missing view.
     *
     * @param index the index the removed child occupied
     */
    void onChildRemoved(int index);
}
