package unnamed;

import android.view.View;

/**
 * The url bar's night-mode button: switches night mode like the menu item does.
 */
class NightModeClickListener implements View.OnClickListener {
    final UrlBarView urlBar;

    NightModeClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        if (urlBar.actionListener != null) {
            urlBar.actionListener.onAction(66125839);
        }
    }
}
