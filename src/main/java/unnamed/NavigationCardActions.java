/*
 * Callbacks that cards use to report a long press on a card or on one of its items, to set the
 * context-menu listener, and to reach the scroll view that holds them.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.qihoo.browser.navigation.card.IContextMenuListener;

public interface NavigationCardActions extends ContextMenuListener {
    @Override
    void onCardLongPress(int action, View view, String text, int from, int extra);

    void onCardItemLongPress(int action, View view, String text, int from, int id, int parentId);

    void setContextMenuListener(IContextMenuListener listener);

    @Override
    ScrollView getScrollView();
}
