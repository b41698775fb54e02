package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the url bar's content shown once its show animation has run.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final UrlBarView urlBar;

    ShowAnimationListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        urlBar.container.setVisibility(View.VISIBLE);
    }
}
