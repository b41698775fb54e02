package unnamed;

import android.view.animation.Animation;

/**
 * Dismisses the menu once the hide animation finishes.
 */
class PcMoreMenuHideListener implements Animation.AnimationListener {

    final PcMoreMenu menu;

    PcMoreMenuHideListener(PcMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted so that dismiss runs after this animation callback returns, not inside it.
        menu.listView.post(new PcMoreMenuHideDismissTask(this));
    }
}
