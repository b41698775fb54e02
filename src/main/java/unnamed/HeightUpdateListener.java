/*
 * Drives a view's height from a ValueAnimator: each frame writes the animated integer into the
 * shared layout params and sets them again, so the layout resizes.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.view.View;
import android.widget.RelativeLayout;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TabTitleView owner;
    final RelativeLayout.LayoutParams params;
    final View view;

    HeightUpdateListener(TabTitleView owner, RelativeLayout.LayoutParams params, View view) {
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values; any other value type fails this cast.
        int val = (Integer)animator.getAnimatedValue();
        params.height = val;
        view.setLayoutParams(params);
    }
}
