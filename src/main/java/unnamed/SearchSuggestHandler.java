package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class SearchSuggestHandler extends Handler {
    final SearchSuggestAdapter adapter;

    SearchSuggestHandler(SearchSuggestAdapter searchSuggestAdapter) {
        this.adapter = searchSuggestAdapter;
    }

    /**
     * Codes: 1000 is new input, 1001 and 1006 refresh, 1004 means suggestions arrived, 1005 means
     * a onebox item arrived.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                String rawKeyword = (String) msg.obj;
                this.adapter.keyword = StringUtils.normalize(rawKeyword);
                // The first input always goes through the filter. Later input is rebuilt locally
                // only if it has no space, contains the previous text, the list has at most one
                // row, and no request is pending.
                if (this.adapter.query == null) {
                    this.adapter.getFilter().filter(rawKeyword);
                } else if (rawKeyword.contains(" ") || !rawKeyword.contains(this.adapter.query) || this.adapter.items.size() > 1 || this.adapter.requesting) {
                    this.adapter.getFilter().filter(rawKeyword);
                } else {
                    CrashLogger.info("SuggestionsSearchAdapter", "Directly load the search key list");
                    if (!(this.adapter.items == null || this.adapter.items.size() == 0)) {
                        this.adapter.items.clear();
                    }
                    SuggestionItem suggestionItem;
                    // Text like "abc.com", or text that is not a URL, gets an entry row plus a
                    // search row. Other URLs get only the search row.
                    if (this.adapter.keyword.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") || !StringUtils.isUrl(this.adapter.keyword)) {
                        suggestionItem = this.adapter.store.createEntry(this.adapter.keyword);
                        this.adapter.items.add(0, suggestionItem);
                        suggestionItem = this.adapter.store.createSearchEntry(this.adapter.keyword);
                        this.adapter.items.add(1, suggestionItem);
                    } else {
                        suggestionItem = this.adapter.store.createSearchEntry(this.adapter.keyword);
                        this.adapter.items.add(0, suggestionItem);
                    }
                    this.adapter.appendTicketSuggestion(this.adapter.keyword);
                    this.adapter.notifyDataSetChanged();
                }
                // Remembered as the baseline for the "contains" check on the next input.
                this.adapter.query = rawKeyword;
                return;
            case 1001:
                this.adapter.notifyDataSetChanged();
                return;
            case 1004:
                List<SuggestionItem> suggestions = (List) msg.obj;
                // An empty list changes no rows, but the pending flag is still cleared. The onebox
                // lookup uses the first suggestion's title and only runs when a network is
                // connected.
                if (suggestions.size() > 0) {
                    this.adapter.items.addAll(suggestions);
                    String keyword = (suggestions == null || suggestions.size() <= 0) ? null : suggestions.get(0).getTitle();
                    if (ApnUtils.isAnyNetworkConnected(this.adapter.context)) {
                        this.adapter.fetchTicketInfo(keyword);
                    }
                    this.adapter.appendTicketSuggestion(this.adapter.keyword);
                    this.adapter.notifyDataSetChanged();
                }
                this.adapter.requesting = false;
                return;
            case 1005:
                SuggestionItem item = (SuggestionItem) msg.obj;
                // Placement follows the number of history items. With 0 to 3 items the row goes at
                // that index, so 2 items put it at index 2. With more than 3 it goes at index 3,
                // and with no history list at 0. The index must not exceed items.size(), or add
                // throws.
                if (this.adapter.historyItems == null || this.adapter.historyItems.size() > 3) {
                    if (this.adapter.historyItems == null || this.adapter.historyItems.size() <= 3) {
                        this.adapter.items.add(0, item);
                    } else {
                        this.adapter.items.add(3, item);
                    }
                } else {
                    this.adapter.items.add(this.adapter.historyItems.size(), item);
                }
                // Re-pins the local ticket row to the top after the onebox row is inserted.
                this.adapter.appendTicketSuggestion(this.adapter.keyword);
                this.adapter.notifyDataSetChanged();
                return;
            case 1006:
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
