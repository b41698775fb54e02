package unnamed;

/** Told by HorizontalScroller as its screens scroll and when it settles on a screen. */
public interface ScreenMoveListener {
    void onScreenChanged(boolean changed, int screen);

    void onScreenMove(int scrollX);
}
