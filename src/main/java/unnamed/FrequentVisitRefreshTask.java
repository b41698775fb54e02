/*
 * Posted by NavigationCardEventHandler after a visit is deleted; it looks up the page's
 * "nav_frequent_visit" card and calls notifyShow on its frequent-visit adapter.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.navigation.card.NavigationFrequentVisitCard;

class FrequentVisitRefreshTask implements Runnable {
    final NavigationCardEventHandler handler;

    FrequentVisitRefreshTask(NavigationCardEventHandler navigationCardEventHandler) {
        this.handler = navigationCardEventHandler;
    }

    @Override
    public void run() {
        ((NavigationFrequentVisitCard) NavigationPageView.accessCardMap(this.handler.pageView).get("nav_frequent_visit")).getFrequentVisitAdapter().notifyShow();
    }
}
