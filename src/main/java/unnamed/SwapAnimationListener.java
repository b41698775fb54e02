/*
 * When the animation ends, posts a SwapViewsRunnable so the view swap runs after the animation
 * callback returns, not inside it.
 */
package unnamed;

import android.view.animation.Animation;

class SwapAnimationListener
        extends AnimationListenerBase {

    final SlidingPanel owner;

    SwapAnimationListener(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.postDelayed(new SwapViewsRunnable(this), 0L);
    }
}
