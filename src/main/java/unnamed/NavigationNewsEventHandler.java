/*
 * Handles menu picks on a top-news link whose URL arrives as extra. Flags 66453511 and 66453512
 * tell the context-menu listener, if set, about "nav_top_news", then pass the URL to the page's
 * action listener as 65667080 and 65667079.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationNewsEventHandler implements MenuActionListener {
    final NavigationPageView pageView;

    public NavigationNewsEventHandler(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onMenuAction(int eventFlag, Object extra) {
        // Without both a URL and an action listener nothing happens, not even the context-menu
        // notice.
        if (extra != null && pageView.actionListener != null) {
            String urlStr = (String) extra;
            switch (eventFlag) {
                case 66453511:
                    if (NavigationPageView.accessContextMenuListener(pageView) != null) {
                        NavigationPageView.accessContextMenuListener(pageView).onContextMenuShowed("nav_top_news");
                    }
                    pageView.actionListener.onAction(65667080, urlStr);
                    return;
                case 66453512:
                    if (NavigationPageView.accessContextMenuListener(pageView) != null) {
                        NavigationPageView.accessContextMenuListener(pageView).onContextMenuShowed("nav_top_news");
                    }
                    pageView.actionListener.onAction(65667079, urlStr);
                    return;
                // Other flags are ignored.
                default:
                    return;
            }
        }
    }
}
