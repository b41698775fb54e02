/*
 * Closes the URL input's popup and hides the keyboard as soon as the user starts dragging the
 * suggestion list. All other scroll states and scroll positions are ignored.
 */
package unnamed;

import android.widget.AbsListView;

class SuggestScrollListener implements AbsListView.OnScrollListener {
    final SearchSuggestHolder holder;
    final SearchWrapper controller;

    SuggestScrollListener(SearchSuggestHolder holder1, SearchWrapper controller1) {
        holder = holder1;
        controller = controller1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // holder.controller is the same wrapper that SearchSuggestHolder passes in as
                // controller1, so either reference reaches the same search box.
                holder.controller.searchBox.urlInput.dismissPopup();
                holder.controller.hideKeyboard();
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
