/*
 * Fades the panel's shadow view from half to full opacity over half the given duration, first
 * stopping any animation already on it, then makes it visible; FadeAnimationListener builds and
 * posts it when its animation starts.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AlphaFadeRunnable
        implements Runnable {

    final FadeAnimationListener owner;
    final int duration;

    AlphaFadeRunnable(FadeAnimationListener panel, int animTime) {
        owner = panel;
        duration = animTime;
    }

    @Override
    public void run() {
        Animation alphaAnim = new AlphaAnimation(0.5F, 1.0F);
        // Integer division halves the time, e.g. a duration of 401 gives a 200 ms fade.
        alphaAnim.setDuration(duration / 2);
        owner.owner.shadowView.clearAnimation();
        owner.owner.shadowView.startAnimation(alphaAnim);
        owner.owner.shadowView.setVisibility(View.VISIBLE);
    }
}
