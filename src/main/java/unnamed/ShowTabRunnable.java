package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.browser.BrowserActivity;

/**
 * Starts the shrink animation of the page content when the tab switcher opens.
 */
public class ShowTabRunnable implements Runnable {
    final BrowserActivity activity;
    final View view;
    final Animation animation;

    public ShowTabRunnable(BrowserActivity activity, View view, Animation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (view != null) {
            view.startAnimation(animation);
        }
    }
}
