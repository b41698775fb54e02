/*
 * Hides the shadow view while keeping its layout space when the slide starts, and posts the
 * panel's endRunnable when it ends, so that work runs after the callback returns.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener extends AnimationListenerBase {

    final SlidingPanel owner;

    SlideAnimationListener(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.post(owner.endRunnable);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.shadowView != null) {
            owner.shadowView.setVisibility(View.INVISIBLE);
        }
    }
}
