/*
 * Lets download code read the current URL and open new tabs.
 */
package unnamed;

public interface DownloadCallback {
	
	public String getCurrentUrl();
	
	public void loadUrlInNewTab(String url, boolean isAppOpen, boolean position, boolean isPrivate, int hashCode);
}
