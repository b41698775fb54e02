/*
 * Hands the key to the page view as both of the first two card arguments. The card's model comes
 * from the listener's card model and its type from the page view.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

/**
 * 在起始位置加上偏移量处插入卡片。
 */
class NavigationShiftRunnable implements Runnable {
    final NavigationCardListenerImpl listener;
    final String key;
    final int offset;

    NavigationShiftRunnable(NavigationCardListenerImpl listener, String key, int offset) {
        this.listener = listener;
        this.key = key;
        this.offset = offset;
    }

    @Override
    public void run() {
        // The next card index is read when the runnable runs, not when it is created, so cards
        // added in between move the slot.
        NavigationPageView.accessUpdateOrCreateCard(listener.pageView, this.key, this.key,
                listener.cardModel.models.get(this.key), NavigationPageView.accessGetCardType(listener.pageView, key), NavigationPageView.accessNextCardIndex(listener.pageView) + offset);
    }
}
