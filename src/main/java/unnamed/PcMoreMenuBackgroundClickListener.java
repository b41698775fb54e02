package unnamed;

import android.view.View;

class PcMoreMenuBackgroundClickListener implements View.OnClickListener {
    final PcMoreMenu menu;

    PcMoreMenuBackgroundClickListener(PcMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // The flag keeps repeated background taps from restarting the hide animation.
        if (!menu.dismissing) {
            menu.dismissing = true;
            menu.listView.startAnimation(menu.hideAnim);
            menu.arrowImage.setVisibility(View.GONE);
        }
    }
}
