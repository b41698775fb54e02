/*
 * Sets the page's URL bar drawable back to full opacity, alpha 255, when run, and does nothing
 * while the page has no such drawable.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationAlphaTask implements Runnable {
    final NavigationPageView pageView;

    public NavigationAlphaTask(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        if (NavigationPageView.getUrlBarDrawable(pageView) != null) {
            NavigationPageView.getUrlBarDrawable(pageView).setAlpha(255);
        }
    }
}
