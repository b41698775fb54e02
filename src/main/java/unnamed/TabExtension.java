package unnamed;

/**
 * Something a feature attaches to a single tab (WebViewTab.tabExtension); the tab keeps it and
 * drops it with the tab.
 */
public interface TabExtension {
}
