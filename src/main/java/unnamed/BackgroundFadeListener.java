/*
 * Animation listener for the URL bar fade. When the animation starts it clears the bar's own
 * background drawable, and when it ends it sets the bar's fadeView to GONE; repeats do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class BackgroundFadeListener implements Animation.AnimationListener {

    final UrlBarView urlBar;

    BackgroundFadeListener(UrlBarView newUrlBar) {
        this.urlBar = newUrlBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        urlBar.setBackgroundDrawable(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        urlBar.fadeView.setVisibility(View.GONE);
    }
}
