/*
 * Handles taps on the popup's backdrop. The first tap sets clickHandled, starts the hide animation
 * and hides the arrow; later taps do nothing because nothing here clears the flag.
 */
package unnamed;

import android.view.View;

class MenuContentClickListener implements View.OnClickListener {
    final MenuPopup menu;

    MenuContentClickListener(MenuPopup menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        if (!this.menu.clickHandled) {
            this.menu.clickHandled = true;
            this.menu.listView.startAnimation(this.menu.hideAnimation);
            this.menu.arrowView.setVisibility(View.GONE);
        }
    }
}
