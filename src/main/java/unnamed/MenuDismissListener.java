/*
 * When the window reports dismissal, starts the popup's hide animation on its list and hides the
 * arrow image.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final MenuPopup menu;

    MenuDismissListener(MenuPopup menu) {
        this.menu = menu;
    }

    public void onDismiss() {
        menu.listView.startAnimation(menu.hideAnimation);
        menu.arrowView.setVisibility(View.GONE);
    }
}
