/*
 * When the popup's hide animation ends, posts a MenuDismissTask to the list view so the window is
 * dismissed on a later pass of the UI thread.
 */
package unnamed;

import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {

    final MenuPopup menu;

    MenuAnimationListener(MenuPopup menu) {
        this.menu = menu;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.menu.listView.post(new MenuDismissTask(this));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
