package unnamed;

/**
 * The screen that owns the tabs (BrowserActivity), under the name its class declaration uses: a
 * DownloadCallback (opens a url in a new tab, tells the current tab's url).
 */
public interface TabActionListener extends DownloadCallback {
}
