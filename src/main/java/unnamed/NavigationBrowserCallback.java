/*
 * Links navigation progress to the address bar's lock: onUpdate shows it, onFinish hides it with
 * false, and onStart does nothing. Both onUpdate and onFinish cast the page view's context to
 * BrowserActivity.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationBrowserCallback implements BrowserNavigationCallback {
    final NavigationPageView pageView;

    public NavigationBrowserCallback(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate() {
        // A missing address bar makes this throw NullPointerException, which is ignored.
        try {
            ((BrowserActivity) pageView.getContext()).getAddressBar().showLock();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onFinish() {
        if (!(pageView.getContext() == null || ((BrowserActivity) pageView.getContext()).getAddressBar() == null)) {
            ((BrowserActivity) pageView.getContext()).getAddressBar().hideLock(false);
        }
    }
}
