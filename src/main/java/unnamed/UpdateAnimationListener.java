package unnamed;

import android.view.animation.Animation;

/** Keeps the refresh icon turning while the weather refresh the button started is pending. */
class UpdateAnimationListener implements Animation.AnimationListener {
    final WeatherNavWidget widget;

    UpdateAnimationListener(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (widget.refreshPending) {
            widget.holder.refreshIcon.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
