package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * On start, hides the hint and tip. On end, schedules the tip follow-up, but only while the
 * controller is active.
 */
class UrlBarAnimationListener implements Animation.AnimationListener {
    final NewUrlBar urlBar;
    UrlBarAnimationListener(NewUrlBar urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (urlBar.hintView != null && urlBar.hintView.isShown()) {
            urlBar.hintAnimation.cancel();
        }
        if (urlBar.freeTipView != null && urlBar.freeTipView.isShown()) {
            urlBar.freeTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (AppSettings.current != null && AppSettings.current.getController() != null
                && AppSettings.current.getController().isActive()) {
            // Status 6 shows the flow tip once. The setting is cleared so later ends skip it, and
            // the tip hides after 7 seconds.
            if (urlBar.freeStatus == 6 && BrowserSettings.getInstance().shouldShowFlowTip()) {
                try {
                    urlBar.actionHandler.handleAction(65601573);
                    BrowserSettings.getInstance().setShowFlowTip(false);
                    new Handler().postDelayed(new HideBarTask(this), 7000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(urlBar.freeStatus != 6 && (urlBar.tipAnimation == null || urlBar.tipAnimation.hasEnded()))
            {
                // Other statuses recheck after 250 ms, and only when no tip animation is still
                // running.
                new Handler().postDelayed(new RecheckFreeTask(this), 250);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
