package unnamed;

import android.animation.ValueAnimator;

/**
 * Same per-frame update as SmoothScrollUpdater; used by smoothScrollToChild.
 */
class SnapScrollUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final SnapScrollView scrollView;

    SnapScrollUpdater(SnapScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int lastX = (Integer) animation.getAnimatedValue();
        this.scrollView.scrollTo(lastX, 0);
        this.scrollView.invalidate();
    }
}
