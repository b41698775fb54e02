package unnamed;

import android.view.View;

/**
 * Click handler that hides the free tip whatever the status is.
 */
class FreeTipHideListener implements View.OnClickListener {

    final UrlBarView urlBar;

    FreeTipHideListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View view) {
        urlBar.hideFreeTip();
    }
}
