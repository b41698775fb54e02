package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * When the theme overlay's exit animation ends, the overlay is hidden and taken off the screen.
 */
class ExitAnimationListener extends AnimationListenerBase {
    final ThemeTransitionView overlay;

    ExitAnimationListener(ThemeTransitionView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.setVisibility(View.GONE);
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
