/*
 * Inserts one card at a position taken from the saved card order, using the view cached for its
 * key in ViewCache.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

import java.util.ArrayList;

/**
 * 按保存的卡片顺序计算插入位置，并插入卡片。
 */
class NavigationSortRunnable implements Runnable {
    final NavigationCardListenerImpl listener;
    final String key;

    NavigationSortRunnable(NavigationCardListenerImpl listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {
        int startIndex = NavigationPageView.accessNextCardIndex(listener.pageView);
        ArrayList<String> order = BrowserSettings.getInstance().getCardOrder();
        // Each key ordered before this one that already has a card moves the slot one further.
        // With order [a, b, c], key c and only a present, the card goes at startIndex + 1. A key
        // missing from the order counts every present card in the order.
        for (int i = 0; i < order.size(); i++) {
            String key = order.get(i);
            if (this.key.equals(key)) {
                break;
            }
            if (NavigationPageView.accessCardMap(listener.pageView).get(key) != null) {
                startIndex++;
            }
        }
        NavigationPageView.accessCreateSingleCard(listener.pageView, this.key, this.key, listener.cardModel.models.get(this.key), NavigationPageView.accessGetCardType(listener.pageView, this.key),
                startIndex, ViewCache.views.get(this.key));
    }
}
