package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the url bar's content out of layout once its hide animation has run.
 */
class UrlBarHideAnimationListener implements Animation.AnimationListener {
    final UrlBarView urlBar;

    UrlBarHideAnimationListener(UrlBarView urlBar) {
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
        urlBar.container.setVisibility(View.GONE);
    }
}
