/*
 * Applies each int value from a ValueAnimator as the scroll view's horizontal scroll position,
 * with the vertical position held at zero.
 */
package unnamed;

import android.animation.ValueAnimator;

class SmoothScrollUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final SnapScrollView scrollView;

    SmoothScrollUpdater(SnapScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int lastX = (Integer) animation.getAnimatedValue();
        this.scrollView.scrollTo(lastX, 0);
        this.scrollView.invalidate();
    }
}
