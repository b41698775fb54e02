/*
 * Creates one card when run, passing the card id as both id arguments, along with the given model,
 * the page's card type for that id, -1, and any view cached for the id in ViewCache.
 */
package unnamed;

import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationCardLoadTask implements Runnable {
    final NavigationPageView pageView;
    final String cardId;
    final BaseModel model;

    public NavigationCardLoadTask(NavigationPageView pageView, String cardId, BaseModel model) {
        this.pageView = pageView;
        this.cardId = cardId;
        this.model = model;
    }

    @Override
    public void run() {
        NavigationPageView.accessCreateSingleCard(pageView, cardId, cardId, model, NavigationPageView.accessGetCardType(pageView, cardId), -1, ViewCache.views.get(cardId));
    }
}
