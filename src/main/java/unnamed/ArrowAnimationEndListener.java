package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the arrow once its fade-in and reverse fade-out have both played.
 */
class ArrowAnimationEndListener implements Animation.AnimationListener {

    final FreeCenterItemView holder;

    ArrowAnimationEndListener(FreeCenterItemView holder) {
        this.holder = holder;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.animatedIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
