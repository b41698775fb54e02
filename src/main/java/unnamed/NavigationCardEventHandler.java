/*
 * Handles menu picks on a frequent-visit item passed as extra. Flags 66453511 and 66453512 pass
 * the item's URL to the page's action listener as actions 65667080 and 65667079. Flag 68026369
 * deletes the visit, then schedules a card refresh.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationCardEventHandler implements MenuActionListener {
    final NavigationPageView pageView;

    public NavigationCardEventHandler(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onMenuAction(int eventFlag, Object extra) {
        if (extra != null) {
            VisitItem item = (VisitItem) extra;
            // Other flags are ignored; extra must be a VisitItem.
            switch (eventFlag) {
                case 66453511:
                	if (pageView.actionListener != null){
                		pageView.actionListener.onAction(65667080, item.url);
                	}
                    break;
                case 66453512:
                if (pageView.actionListener != null){
            		pageView.actionListener.onAction(65667079, item.url);
            	}
                    break;
                case 68026369:
                	FrequentVisitHelper.deleteVisitById(pageView.getContext(), item.id);
                	try{
                    // The refresh waits for the page's animation duration; a failure while
                    // scheduling is logged and not rethrown.
                    NavigationPageView.accessPrimaryCardLayout(pageView).postDelayed(new FrequentVisitRefreshTask(this), NavigationPageView.accessAnimationDuration(pageView));
                	}catch (Exception e) {
						CrashLogger.error("NavigationPageView", e.getMessage());
					}
                    break;
            }
        }
    }
}
