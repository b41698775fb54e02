/*
 * Menu callback for one top-news entry that reads the params as a URL string. For either of its
 * two action codes, it reports the context menu as shown for nav_top_news, when such a listener
 * exists. It then forwards a matching action code, the URL and the stored position to the view's
 * action listener.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

/**
 * 新闻条目回调处理（MenuActionListener）
 * 使用MenuActionListener模式，处理action回调请求。
 */
public class NavTopNewsCallback implements MenuActionListener {
    final NavigationPageView view;
    private int position = -1;

    public NavTopNewsCallback(NavigationPageView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onMenuAction(int action, Object params) {
        // Nothing happens without params or an action listener, and non-null params must be a
        // String for the cast below.
        if (params == null || view.actionListener == null) {
            return;
        }
        String url = (String) params;
        // Any other action code is ignored.
        switch (action) {
            case 66453511:
                if (NavigationPageView.accessContextMenuListener(view) != null) NavigationPageView.accessContextMenuListener(view).onContextMenuShowed("nav_top_news");
                view.actionListener.handleAction(65667080, url, position);
                break;
            case 66453512:
                if (NavigationPageView.accessContextMenuListener(view) != null) NavigationPageView.accessContextMenuListener(view).onContextMenuShowed("nav_top_news");
                view.actionListener.handleAction(65667079, url, position);
                break;
        }
    }
}
