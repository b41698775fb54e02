package unnamed;

import android.view.animation.Animation;

/**
 * A tab's page switch has finished sliding the old page out: pages no longer needed are dropped.
 */
class OutAnimationListener extends AnimationListenerBase {
    final WebViewTab tab;

    OutAnimationListener(WebViewTab tab) {
        this.tab = tab;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tab.handler.post(new Runnable() {
            @Override
            public void run() {
                tab.removeStalePages();
            }
        });
    }
}
