/*
 * Plain holder of six public web view flags. Defaults: cookies, images and JavaScript on, popups
 * blocked, night mode and zoom off.
 */
package unnamed;

public class WebViewConfig {
    public boolean nightModeEnabled;
    public boolean cookiesEnabled;
    public boolean imagesEnabled;
    public boolean zoomEnabled;
    public boolean javascriptEnabled;
    public boolean popupBlocked;

    public WebViewConfig() {
        nightModeEnabled = false;
        cookiesEnabled = true;
        imagesEnabled = true;
        zoomEnabled = false;
        javascriptEnabled = true;
        popupBlocked = true;
    }
}
