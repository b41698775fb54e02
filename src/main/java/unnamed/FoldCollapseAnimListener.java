/*
 * Watches the collapse set started by FoldView.animateClose. When the set ends or is cancelled, it
 * clears FoldView.runningAnimator. When it ends, it also calls the caller's
 * Animation.AnimationListener, if there is one, with a null argument.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.view.animation.Animation;

class FoldCollapseAnimListener extends AnimatorListenerAdapter {
    final FoldView foldView;
    final Animation.AnimationListener listener;

    FoldCollapseAnimListener(FoldView foldView, Animation.AnimationListener listener) {
        this.foldView = foldView;
        this.listener = listener;
    }

    @Override
    @TargetApi(11)
    public void onAnimationEnd(Animator animation) {
        foldView.runningAnimator = null;
        if (this.listener != null) {
            this.listener.onAnimationEnd(null);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator.cancel goes on to call onAnimationEnd after this, so the outer listener still
        // hears about a cancelled collapse that was running.
        foldView.runningAnimator = null;
    }
}
