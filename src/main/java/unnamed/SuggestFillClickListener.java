/*
 * Reads the item that bindItemViews stored in the fill arrow's tag and passes its title or
 * subtitle to the adapter's listener through onKeywordFillUp.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

class SuggestFillClickListener implements View.OnClickListener {
    final SearchSuggestAdapter adapter;

    SuggestFillClickListener(SearchSuggestAdapter searchSuggestAdapter) {
        this.adapter = searchSuggestAdapter;
    }

    /**
     * Keyword-like rows put their title into the input; all other rows put their subtitle.
     */
    public void onClick(View view) {
        SuggestionItem item = (SuggestionItem) ((ImageView) view).getTag();
        int uiType = this.adapter.mapItemType(item.getType());
        String content = (uiType == 0 || uiType == 7 || uiType == 10) ? item.getTitle() : item.getSubtitle();
        // The adapter's clickLock is shared with the open button and type 13 row handlers around
        // their listener calls.
        synchronized (this.adapter.clickLock) {
            this.adapter.listener.onKeywordFillUp(content);
        }
    }
}
