package unnamed;

import android.widget.AbsListView;

class SearchBarSuggestScrollListener implements AbsListView.OnScrollListener {
    final SearchUrlBar searchBar;

    SearchBarSuggestScrollListener(SearchUrlBar searchBar2) {
        searchBar = searchBar2;
    }

   
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 1 is SCROLL_STATE_TOUCH_SCROLL. A finger scroll dismisses the popup, hides the
            // keyboard and clears focus.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                searchBar.urlEditText.dismissPopup();
                searchBar.hideSoftInput(true);
                return;
            default:
                return;
        }
    }
}
