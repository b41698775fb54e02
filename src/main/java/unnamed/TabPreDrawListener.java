/*
 * One-shot pre-draw hook. Before the next frame it centers the TabCenterContainer's scroll and
 * unregisters itself from the current tab's observer, returning true so drawing proceeds.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.qihoo.browser.view.TabCenterContainer;

public class TabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TabCenterContainer container;

    public TabPreDrawListener(TabCenterContainer tabCenterContainer) {
        this.container = tabCenterContainer;
    }

    @Override
    public boolean onPreDraw() {
    	TabCenterContainer.scrollToCenter(this.container);
        TabCenterContainer.getCurrentTab(this.container).getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
