package unnamed;

/**
 * Told by HorizontalScroller that it scrolls to a screen (over duration ms; true when it stays on
 * the same one).
 */
public interface OnScrollToScreenListener {
    void onScrollToScreen(int duration, boolean moveToSamePage);
}
