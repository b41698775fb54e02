package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PcMoreMenuTouchOutsideListener implements View.OnTouchListener {
    final PcMoreMenu menu;

    PcMoreMenuTouchOutsideListener(PcMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the outside touch, so the menu closes through the hide animation
        // rather than at once.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            menu.listView.startAnimation(menu.hideAnim);
            menu.arrowImage.setVisibility(View.GONE);
            return true;
        }
        // Other touches pass on to the popup.
        return false;
    }
}
