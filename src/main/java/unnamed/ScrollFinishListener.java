package unnamed;

/** Told by NavigationScrollHandler when a scroll of the navigation page has come to rest. */
public interface ScrollFinishListener {
    void onScrollFinished();
}
