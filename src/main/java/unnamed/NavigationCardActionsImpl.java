/*
 * Implements the card callbacks by delegating to the page view, which is itself the returned
 * scroll view. Each long press first stops ancestors from intercepting the touch, then picks a
 * menu by action code.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.navigation.card.IContextMenuListener;

public class NavigationCardActionsImpl implements NavigationCardActions {
    final NavigationPageView pageView;

    public NavigationCardActionsImpl(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public ScrollView getScrollView() {
        return this.pageView;
    }

    @Override
    public void onCardLongPress(int action, View view, String showtext, int from, int copyText) {
        pageView.requestDisallowInterceptTouchEvent(true);
        // Action 1 opens the news menu; any other value opens the card menu with the same
        // arguments.
        switch (action) {
            case 1:
                pageView.showNewsMenu(view, showtext, from, copyText);
                return;
            default:
                pageView.showCardMenuAt(view, showtext, from, copyText);
                return;
        }
    }

    @Override
    public void onCardItemLongPress(int action, View view, String copyText, int from, int id, int parentId) {
        pageView.requestDisallowInterceptTouchEvent(true);
        // Here action 1 opens the card context menu with only the view; any other value opens the
        // top-news menu with the text and ids.
        switch (action) {
            case 1:
                pageView.showCardContextMenu(view);
                return;
            default:
                pageView.showTopNewsMenu(view, copyText, from, id, parentId);
                return;
        }
    }

    @Override
    public void setContextMenuListener(IContextMenuListener listener) {
        NavigationPageView.accessSetContextMenuListener(pageView, listener);
    }
}
