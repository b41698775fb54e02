/*
 * Runs on each frame of SwipeDismissTouchListener.animateCollapseSelf and reads the view from the
 * owner. It writes the animated width into the layout params and scales the weight down by the
 * width-per-weight ratio.
 */
package unnamed;

import android.animation.ValueAnimator;

class SwipeCollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SwipeDismissTouchListener owner;
	final int maxWidth;
	final SnapLayoutParams layoutParams;
	final float ratio;
	int lastWidth;
	
	SwipeCollapseUpdateListener(SwipeDismissTouchListener owner, int originalWeight, SnapLayoutParams layoutParams, float ratio) {
		this.owner = owner;
		this.maxWidth = originalWeight;
		this.layoutParams = layoutParams;
		this.ratio = ratio;
		this.lastWidth = maxWidth;
	}
	
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.width = (Integer) animation.getAnimatedValue();
        if (ratio != 0) {
        	int w = (int) (layoutParams.width / ratio);
        	if (w > maxWidth) w = maxWidth;
        	// If the truncated weight would rise above the previous frame's, it is set one below
        	// that instead and then floored at zero. For example, ratio 100 and width 250 give 2,
        	// since 2.5 is truncated.
        	if (lastWidth < w)
        		w = lastWidth - 1;
        	if (w <= 0) {
        		w = 0;
        	}
	    	lastWidth = w;
	    	layoutParams.weight = lastWidth;
        }
        owner.view.setLayoutParams(layoutParams);
    }
}
