/*
 * Runs on each frame of the collapse animation. It writes the animated width into the shared
 * layout params and, when a width-per-weight ratio is known, lowers the weight to match before
 * reapplying the params to the view.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.view.View;

final class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final int maxWidth;
	final SnapLayoutParams layoutParams;
	final float ratio;
	final View view;
	int lastWidth;
	
	CollapseUpdateListener(int originalWeight, SnapLayoutParams layoutParams, float ratio, View view) {
		this.maxWidth = originalWeight;
		this.layoutParams = layoutParams;
		this.ratio = ratio;
		this.view = view;
		this.lastWidth = maxWidth;
	}
	
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
        if (ratio != 0) {
        	int w = (int) (layoutParams.width / ratio);
        	if (w > maxWidth) w = maxWidth;
        	// The weight never rises: a frame whose computed weight exceeds the last one is set
        	// one below it, and it is floored at zero. For example, ratio 100 and width 250 give
        	// 2.
        	if (lastWidth < w)
        		w = lastWidth - 1;
        	if (w <= 0) {
        		w = 0;
        	}
	    	lastWidth = w;
	    	layoutParams.weight = lastWidth;
        }
        view.setLayoutParams(layoutParams);
    }
}
