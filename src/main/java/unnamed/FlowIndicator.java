package unnamed;

/**
 * A page indicator that follows a HorizontalScroller: the index of its last child after layout,
 * and each scroll.
 */
public interface FlowIndicator {
    void onLayoutChildren(int lastIndex);

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
