/*
 * Tears down one card when run: it releases the card's resources, clears its view's animation,
 * removes the view from the content layout and drops the card from the map. Unless the id is
 * "reci", it also removes the card's model from AppConfigState.primaryModel.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.navigation.card.NavigationBaseCard;

public class NavigationCardRemoveTask implements Runnable {
    final NavigationPageView pageView;
    final String cardId;

    public NavigationCardRemoveTask(NavigationPageView pageView, String cardId) {
        this.pageView = pageView;
        this.cardId = cardId;
    }


    @Override
    public void run() {
        try {
            if (NavigationPageView.accessCardMap(pageView) != null) {
                ((NavigationBaseCard) NavigationPageView.accessCardMap(pageView).get(cardId)).releaseResource();
                ((NavigationBaseCard) NavigationPageView.accessCardMap(pageView).get(cardId)).getView().clearAnimation();
                NavigationPageView.accessContentLayout(pageView).removeView(((NavigationBaseCard) NavigationPageView.accessCardMap(pageView).get(cardId)).getView());
                NavigationPageView.accessCardMap(pageView).remove(cardId);
            }
            if (!cardId.equals("reci")) {
                AppConfigState.primaryModel.models.remove(cardId);
            }
        } catch (Exception e) {
            CrashLogger.error("NavigationPageView", e.getMessage());
        }
    }
}
