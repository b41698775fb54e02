/*
 * When an animation starts, schedules an AlphaFadeRunnable that fades the shadow in over half the
 * system medium animation time; when it ends, clears the panel's popupShowing flag.
 */
package unnamed;

import android.view.animation.Animation;

class FadeAnimationListener
        extends AnimationListenerBase {

    final SlidingPanel owner;

    FadeAnimationListener(SlidingPanel panelv) {
        owner = panelv;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.popupShowing = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.shadowView != null) {
            int animTime = owner.containerView.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            owner.shadowView.postDelayed(new AlphaFadeRunnable(this, animTime), 0L);
        }
    }

}
