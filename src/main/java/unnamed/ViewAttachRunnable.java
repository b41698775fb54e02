/*
 * Runnable that shows the activity's bottom menu as a bottom slider in the main layout, passing
 * the panel's menu_more view. It does nothing if the main layout or the panel view is null.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

/**
 * 附加UI元素到显示屏幕的Runnable
 */
public class ViewAttachRunnable implements Runnable {
    final BrowserActivity activity;
    public ViewAttachRunnable(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (BrowserActivity.getMainLayout(activity) != null && BrowserActivity.getPanelView(activity) != null) {
            BrowserActivity.getMainLayout(activity).showBottomSlider(BrowserActivity.getBottomMenu(activity),BrowserActivity.getPanelView(activity).findViewById(R.id.menu_more));
        }
    }
}
