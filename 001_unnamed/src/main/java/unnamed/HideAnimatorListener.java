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
        // Status 2 also hides the status view. Any other status replays the status animation.
        if(urlBar.freeStatus == 2) {
            urlBar.statusView.startAnimation(urlBar.statusHideAnimation);
            urlBar.statusView.setVisibility(View.GONE);
        } else {
            urlBar.statusView.startAnimation(urlBar.statusAnimation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel only the tip hides, and the status view animation is skipped.
        urlBar.freeTipView.setVisibility(View.GONE);
        urlBar.tipAnimator = null;
    }

}
