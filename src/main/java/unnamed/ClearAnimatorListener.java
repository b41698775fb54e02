/*
 * Clears the URL bar's tipAnimator reference when the animator ends or is cancelled, so later
 * checks for tipAnimator == null see that no tip animation is running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatorListener extends AnimatorListenerAdapter {

    final UrlBarView urlBar;

    ClearAnimatorListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        urlBar.tipAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        urlBar.tipAnimator = null;
    }

}
