package unnamed;

import android.view.View;

/**
 * The free-traffic badge in the url bar: opens its tip, or closes it when it is open.
 */
class BadgeClickListener implements View.OnClickListener {
    final UrlBarView urlBar;

    BadgeClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        if (urlBar.isFreeTipShown()) {
            urlBar.hideFreeTip();
        } else {
            urlBar.showFreeTip();
        }
    }
}
