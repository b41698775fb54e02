package unnamed;

/** Told by BounceScrollView when the navigation page is pulled far enough to turn it. */
public interface BrowserNavigationCallback {
    void onStart();

    void onUpdate();

    void onFinish();
}
