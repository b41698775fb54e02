/*
 * Reacts to card changes from the card manager. An unsubscribed card is faded out, and on a
 * visibility change it is also dropped from the saved subscription list. A subscribed card has its
 * model loaded into cardModel if missing, and is then sorted or shifted by a runnable posted on
 * the primary card layout.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.navigation.card.INavigationCardListener;

import java.util.ArrayList;

public class NavigationCardListenerImpl implements INavigationCardListener {
    final NavigationPageView pageView;
    ConfigSnapshot cardModel;

    public NavigationCardListenerImpl(NavigationPageView pageView, ConfigSnapshot cardModel) {
        this.pageView = pageView;
        this.cardModel = cardModel;
    }

    @Override
    public void onVisibilityChanged(boolean isChange, String kind) {
        if (!isChange) {
            NavigationPageView.accessFadeOutCard(pageView, kind);
            ArrayList<String> subscribeCardList = BrowserSettings.getInstance().getSubscribedCards();
            // Removes the first occurrence of kind; an absent kind leaves the saved list
            // unchanged.
            subscribeCardList.remove(kind);
            BrowserSettings.getInstance().setSubscribedCards(subscribeCardList);
        } else {
            if (cardModel.models.get(kind) == null) {
                cardModel.models.put(kind, NavigationHelper.loadModel(pageView.getContext(), cardModel, kind));
            }
            // If loadModel left the entry null, no sort is posted.
            if (cardModel.models.get(kind) != null) {
                NavigationPageView.accessPrimaryCardLayout(pageView).postDelayed(new NavigationSortRunnable(this, kind), 0);
            }
        }
    }

    @Override
    public void onPositionChanged(int changeValue, String kind) {
        if (!BrowserSettings.getInstance().isCardSubscribed(kind)) {
            NavigationPageView.accessFadeOutCard(pageView, kind);
        } else {
            if (cardModel.models.get(kind) == null) {
                cardModel.models.put(kind, NavigationHelper.loadModel(pageView.getContext(), cardModel, kind));
            }
            // Posted after the page's animation duration even when the model is still null, unlike
            // the sort above.
            NavigationPageView.accessPrimaryCardLayout(pageView).postDelayed(new NavigationShiftRunnable(this, kind, changeValue), NavigationPageView.accessAnimationDuration(pageView));
        }
    }
}
