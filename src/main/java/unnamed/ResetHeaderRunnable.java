package unnamed;

import android.view.View;

import com.qihoo.browser.BrowserActivity;

/**
 * Posted after the tab switcher closed: puts the header back where the switcher's slide or fade
 * took it from.
 */
public class ResetHeaderRunnable implements Runnable {
    final BrowserActivity activity;

    public ResetHeaderRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExpandableView main = BrowserActivity.getMainLayout(activity);
        View header = main != null ? main.getHeaderView() : null;
        if (header != null) {
            header.setTranslationY(0);
            header.setAlpha(1.0f);
            header.setEnabled(true);
        }
    }
}
