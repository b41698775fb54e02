/*
 * Listens to the menu's hide animation and does work only when it ends: it posts a task to the
 * list view's queue that dismisses the menu. The other two callbacks are left empty.
 */
package unnamed;

import android.view.animation.Animation;

class HideMenuAnimationListener implements Animation.AnimationListener {

    final PcImageMoreMenu menu;

    HideMenuAnimationListener(PcImageMoreMenu menu) {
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
        menu.listView.post(new HideMenuDismissTask(this));
    }
}
