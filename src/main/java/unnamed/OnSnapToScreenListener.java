package unnamed;

/**
 * Told by HorizontalScroller which screen it snapped to.
 */
public interface OnSnapToScreenListener {
    void onSnapToScreen(int whichScreen);
}
