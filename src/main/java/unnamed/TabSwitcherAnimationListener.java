package unnamed;

import android.view.animation.Animation;

import com.qihoo.browser.BrowserActivity;

/**
 * Once the page content has shrunk into its card, the tab switcher comes to the front.
 */
public class TabSwitcherAnimationListener implements Animation.AnimationListener {
    final BrowserActivity activity;

    public TabSwitcherAnimationListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ExpandableView main = BrowserActivity.getMainLayout(activity);
        if (main != null) {
            main.bringTabSwitcherToFront();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
