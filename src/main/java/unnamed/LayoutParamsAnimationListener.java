/*
 * Defers a layout change until an animation ends; at that point the stored params are applied to
 * containerView, a layout is requested, and layoutLocked is released.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Animation listener for layout params updates.
 */
class LayoutParamsAnimationListener
        extends AnimationListenerBase {

    final SlidingPanel owner;
    final FrameLayout.LayoutParams layoutParams;

    LayoutParamsAnimationListener(SlidingPanel panel, FrameLayout.LayoutParams params) {
        owner = panel;
        layoutParams = params;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.containerView.setLayoutParams(layoutParams);
        owner.containerView.requestLayout();
        owner.layoutLocked = false;
    }
}
