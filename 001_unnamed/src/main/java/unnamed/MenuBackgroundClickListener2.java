package unnamed;

import android.view.View;

class MenuBackgroundClickListener2 implements View.OnClickListener {
    final PcMoreMenu menu;

    MenuBackgroundClickListener2(PcMoreMenu menu) {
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
