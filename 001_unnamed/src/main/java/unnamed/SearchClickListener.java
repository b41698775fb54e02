package unnamed;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final NewUrlBar urlBar;

    SearchClickListener(NewUrlBar urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        // The analytics event fires on every click. The stat report and search action need a
        // handler.
        UmengEventManager.getInstance().onEvent(urlBar.context,
                "SearchUrlbar_right_search_OnClick");
        if (urlBar.actionHandler != null) {
            DottingRecorder.report(StatKeys.SEARCH.create("001"));
            urlBar.actionHandler.handleAction(65601546, true);
        }

    }
}
