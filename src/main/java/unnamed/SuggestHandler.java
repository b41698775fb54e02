/*
 * Applies adapter updates posted as message codes on the thread that runs this handler. Code 1006
 * refreshes and 1001 redraws. Code 1005 inserts one parsed item at the top, 1000 handles newly
 * typed text, and 1004 appends fetched suggestions. Each branch that changes the item list re-adds
 * the ticket entry for the current query before calling notifyDataSetChanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class SuggestHandler extends Handler {
    final SuggestionsAdapter adapter;

    SuggestHandler(SuggestionsAdapter a) {
        super();
        adapter = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1006:
                adapter.refresh();
                break;
            case 1001:
                adapter.notifyDataSetChanged();
                break;
            case 1005:
                SuggestionItem sugItem = (SuggestionItem) msg.obj;
                adapter.items.add(0, sugItem);
                adapter.addTicketEntry(adapter.query);
                adapter.notifyDataSetChanged();
                break;
            case 1000:
                String queryString = (String) msg.obj;
                adapter.query = StringUtils.normalize(queryString);
                if (adapter.lastQuery == null) {
                    adapter.getFilter().filter(queryString);
                } else if (!queryString.contains(" ") && queryString.contains(adapter.lastQuery) && adapter.items.size() <= 1 && !adapter.suggestRequested) {
                    if (adapter.items != null && adapter.items.size() != 0) {
                        adapter.items.clear();
                    }
                    // This is the same test the filter uses: URL-like text that is not a short
                    // name.tld form gets only a history item; anything else gets a header followed
                    // by a history item.
                    if (!adapter.query.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") && StringUtils.isUrlLike(adapter.query)) {
                        SuggestionItem item = adapter.createHistoryItem();
                        adapter.items.add(0, item);
                    } else {
                        SuggestionItem item = adapter.createHeaderItem();
                        adapter.items.add(0, item);
                        SuggestionItem historyItem = adapter.createHistoryItem();
                        adapter.items.add(1, historyItem);
                    }
                    adapter.addTicketEntry(adapter.query);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getFilter().filter(queryString);
                }
                // Recorded after either branch, so the next 1000 message compares against this
                // text.
                adapter.lastQuery = queryString;
                break;
            case 1004:
                List<SuggestionItem> list = (List<SuggestionItem>) msg.obj;
                if (list.size() > 0) {
                    adapter.items.addAll(list);
                    String url = list.get(0).getUrl();
                    if (ApnUtils.isAnyNetworkConnected(adapter.context)) {
                        adapter.requestOnebox(url);
                    }
                    adapter.addTicketEntry(adapter.query);
                    adapter.notifyDataSetChanged();
                }
                // Cleared even when the fetched list is empty, so a later 1000 message may take
                // the shortcut path again.
                adapter.suggestRequested = false;
                break;
        }

    }
}
