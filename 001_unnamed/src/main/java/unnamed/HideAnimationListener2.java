package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the url bar's content out of layout once its hide animation has run.
 */
class HideAnimationListener2 implements Animation.AnimationListener {
    final UrlBarView urlBar;

    HideAnimationListener2(UrlBarView urlBar) {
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
