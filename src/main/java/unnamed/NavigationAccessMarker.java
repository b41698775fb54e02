package unnamed;

/** Marks the NavigationRefreshHandler constructor meant for NavigationPageView; never instantiated. */
public final class NavigationAccessMarker {
    private NavigationAccessMarker() {
    }
}
