/*
 * Creates the subscription card with no model, -1 for both numeric arguments and any cached view,
 * logs the primary card layout's child count, then registers a new NavigationCardListenerImpl with
 * the card manager.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.navigation.card.NavigationCardManager;

public class NavigationSubscribeTask implements Runnable {
    final NavigationPageView pageView;
    final ConfigSnapshot configSnapshot;

    public NavigationSubscribeTask(NavigationPageView pageView, ConfigSnapshot configSnapshot) {
        this.pageView = pageView;
        this.configSnapshot = configSnapshot;
    }

    @Override
    public void run() {
        NavigationPageView.accessCreateSingleCard(pageView, "nav_subscribe", "nav_subscribe", null, -1, -1, ViewCache.views.get("nav_subscribe"));
        CrashLogger.debug("NavigationPageView", "navigationCardContainer child count" + NavigationPageView.accessPrimaryCardLayout(pageView).getChildCount());
        // Registered only after the card exists, and it shares this task's config snapshot.
        NavigationCardManager.getInstance().setNavigationCardListener(new NavigationCardListenerImpl(pageView, configSnapshot));
    }
}
