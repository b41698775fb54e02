package unnamed;

/**
 * The screen that owns the tabs (BrowserActivity): opens a url in a new tab and tells the current
 * tab's url.
 */
public interface TabActionListener {
    void loadUrlInNewTab(String url, boolean isAppOpen, boolean position, boolean isPrivate, int hashCode);

    String getCurrentUrl();
}
