/*
 * Handles the button beside the search input. Its role follows tabIndex, which
 * SearchSuggestHolder.setSuggestVisible sets together with the button label: 1 means cancel and 0
 * means search.
 */
package unnamed;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchSuggestHolder holder;
    final SearchWrapper controller;

    SearchButtonClickListener(SearchSuggestHolder holder1, SearchWrapper controller1) {
        holder = holder1;
        controller = controller1;
    }

    @Override
    public void onClick(View view) {
        if (holder.controller.tabIndex == 1) {
            UmengEventManager.getInstance().onEvent(holder.controller.context, "Searchpage_right_cancel");

            // Cancel only goes ahead when both the action listener and the handler exist. The
            // keyboard is hidden first, and DelayedCancelTask fires after animDelay.
            if (holder.controller.actionListener != null && holder.controller.handler != null) {
                holder.controller.hideKeyboard();
                holder.controller.handler.postDelayed(new DelayedCancelTask(this), holder.controller.animDelay);
            }

        } else if (holder.controller.tabIndex == 0) {
            UmengEventManager.getInstance().onEvent(holder.controller.context, "Searchpage_right_search");
            holder.controller.hideKeyboard();

            String query = holder.urlInput.getText().toString();
            // Searches the raw input text with type 0. Any tabIndex other than 0 or 1 makes the
            // click do nothing.
            holder.controller.doSearch(query, 0);
        }
    }
}
