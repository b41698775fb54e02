package unnamed;

/**
 * Told by HorizontalScroller how far (dx) its content scrolled.
 */
public interface OnContentScrollListener {
    void onContentScroll(int dx);
}
