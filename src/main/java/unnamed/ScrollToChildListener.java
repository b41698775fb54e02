/*
 * Listens to the short scroll animation started when a side child is tapped. At start it makes the
 * target current and reports the snap. At end it posts a click on the target through
 * ChildClickRunnable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScrollToChildListener extends AnimatorListenerAdapter {
    final View targetView;
    private final int targetIndex;
    private final SnapScrollView scrollView;

    ScrollToChildListener(SnapScrollView scrollView, View targetView, int targetIndex) {
        this.scrollView = scrollView;
        this.targetView = targetView;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The click is posted rather than performed here, so it runs on a later pass of the
        // message loop.
        this.scrollView.post(new ChildClickRunnable(this));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.scrollView.currentIndex = this.targetIndex;
        if (this.scrollView.snapToViewListener != null) {
            this.scrollView.snapToViewListener.onSnapToView(this.scrollView.getChildAt(this.targetIndex),
                    this.targetIndex);
        }
    }
}
