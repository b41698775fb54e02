package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final UrlBarView urlBar;

    HideAnimatorListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        urlBar.freeTipView.setVisibility(View.GONE);
        urlBar.tipAnimator = null;
        // Type 2 also hides the badge. Any other type pulses the badge.
        if(urlBar.freeTipType == 2) {
            urlBar.freeTipBadge.startAnimation(urlBar.bounceOutAnimation);
            urlBar.freeTipBadge.setVisibility(View.GONE);
        } else {
            urlBar.freeTipBadge.startAnimation(urlBar.pulseAnimation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel only the tip hides, and the badge animation is skipped.
        urlBar.freeTipView.setVisibility(View.GONE);
        urlBar.tipAnimator = null;
    }

}
