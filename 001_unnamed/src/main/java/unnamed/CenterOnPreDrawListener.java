package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.qihoo.browser.view.TabCenterContainer;

/**
 * Waits for the current tab's card to be laid out, then scrolls it to the middle of the tab strip
 * (once).
 */
public class CenterOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TabCenterContainer container;

    public CenterOnPreDrawListener(TabCenterContainer container) {
        this.container = container;
    }

    @Override
    public boolean onPreDraw() {
        View current = TabCenterContainer.getCurrentTab(container);
        if (current != null) {
            current.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        TabCenterContainer.scrollToCenter(container);
        return true;
    }
}
