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
        // Only type 13 rows supply a URL; any other type calls openTicket with null.
        if (this.adapter.mapItemType(item.getType()) == 13) {
            url = item.getUrl();
        }
        synchronized (this.adapter.clickLock) {
            this.adapter.listener.openTicket(url);
            CrashLogger.info("SuggestionsSearchAdapter", "open the" + item.getTitle());
        }
    }
}
