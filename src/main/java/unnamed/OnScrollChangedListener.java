package unnamed;

/**
 * Told by SnapScrollView of each scroll position change.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
