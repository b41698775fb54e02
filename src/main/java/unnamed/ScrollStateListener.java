package unnamed;

/**
 * Told how a SnapScrollView scroll to a view went: 1 while it runs, 2 when it has ended.
 */
public interface ScrollStateListener {
    void onStateChanged(int state);
}
