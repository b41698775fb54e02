/*
 * Drives the scroll-then-remove sequence of smoothScrollToView. On start it reports state 1, mutes
 * scroll notifications and makes the child before the target current. On end it reports state 2,
 * turns notifications back on and queues removal of the target. A cancelled animation only reports
 * state 2, so the target stays and notifications stay muted.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScrollToViewEndListener extends AnimatorListenerAdapter {
    final ScrollStateListener endListener;
    private final View targetView;
    private final int targetIndex;
    private final SnapScrollView scrollView;

    ScrollToViewEndListener(SnapScrollView scrollView, ScrollStateListener listener, View targetView, int currentIndex) {
        this.scrollView = scrollView;

        this.endListener = listener;
        this.targetView = targetView;
        this.targetIndex = currentIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endListener != null) {
            endListener.onStateChanged(2);
        }
        this.scrollView.notifyScrollChanges = true;
        // Removal is posted, so it runs after this callback returns.
        this.scrollView.removeViewSafely(targetView);


    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (endListener != null) {
            endListener.onStateChanged(2);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (endListener != null) {
            endListener.onStateChanged(1);
        }

        //Notification of scroll changes are disabled while the animation runs
        this.scrollView.notifyScrollChanges = false;
        // Example: a target at index 4 makes index 3 current, which is the child the animation
        // scrolls to.
        this.scrollView.currentIndex = this.targetIndex - 1;
        if (this.scrollView.snapToViewListener != null) {
            this.scrollView.snapToViewListener.onSnapToView(this.scrollView.getChildAt(this.scrollView.currentIndex),
                    this.scrollView.currentIndex);
        }
    }
}
