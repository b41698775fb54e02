/*
 * Keeps the page's content at least as tall as the page by resizing an empty filler card. It
 * clears the layout-scheduled flag, detaches the filler if it is attached, and re-adds it sized to
 * the remaining gap.
 */
package unnamed;

import android.widget.LinearLayout;

import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationLayoutTask implements Runnable {
    final NavigationPageView pageView;

    public NavigationLayoutTask(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        NavigationPageView.accessSetLayoutScheduled(pageView, false);
        int heightDiff = pageView.getHeight() - NavigationPageView.accessContentLayout(pageView).getHeight();
        if (heightDiff != 0 && NavigationPageView.accessEmptyCard(pageView) != null && NavigationPageView.accessEmptyCard(pageView).getView().getParent() != null) {
            if (heightDiff > 0) {
                // Example: a 1000-pixel page with 900 pixels of content, including an attached
                // 150-pixel filler, gives 100, which becomes 250 once the filler's height is
                // added, so the new filler is 250 high.
                heightDiff += NavigationPageView.accessEmptyCard(pageView).getView().getHeight();
            }
            NavigationPageView.accessPrimaryCardLayout(pageView).removeView(NavigationPageView.accessEmptyCard(pageView).getView());
        }
        // A negative gap leaves the filler detached; a zero gap leaves everything as it was.
        if (heightDiff > 0 && NavigationPageView.accessEmptyCard(pageView) != null) {
            NavigationPageView.accessPrimaryCardLayout(pageView).addView(NavigationPageView.accessEmptyCard(pageView).getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightDiff));
        }
    }
}
