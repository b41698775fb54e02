/*
 * Click on the search button: the Umeng event is logged on every click, while the SEARCH stat and
 * action 65601546, sent with the extra true argument, happen only when an action listener is set.
 */
package unnamed;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final UrlBarView urlBar;

    SearchClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(urlBar.context,
                "SearchUrlbar_right_search_OnClick");
        if (urlBar.actionListener != null) {
            DottingRecorder.report(StatKeys.SEARCH.create("001"));
            urlBar.actionListener.onAction(65601546, true);
        }

    }
}
