/*
 * Handles the button that bindItemViews shows only on type 13 rows: it takes the item from the
 * button's tag and passes it unchanged to the listener's onItemClick, then logs its title.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

class SuggestOpenClickListener implements View.OnClickListener {
    final SearchSuggestAdapter adapter;

    SuggestOpenClickListener(SearchSuggestAdapter searchSuggestAdapter) {
        this.adapter = searchSuggestAdapter;
    }

    public void onClick(View view) {
        SuggestionItem item = (SuggestionItem) ((Button) view).getTag();
        String url = null;
        // Only type 13 rows supply a URL; the row's item is opened like a tapped row.
        if (this.adapter.mapItemType(item.getType()) == 13) {
            url = item.getUrl();
        }
        // The same clickLock that the fill listener holds.
        synchronized (this.adapter.clickLock) {
            this.adapter.listener.onItemClick(item);
            CrashLogger.info("SuggestionsSearchAdapter", "open the" + item.getTitle());
        }
    }
}
