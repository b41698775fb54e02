/*
 * Builds the suggestion list for typed text in performFiltering and swaps it into the adapter in
 * publishResults. The list starts with a header or a history item, depending on whether the query
 * looks like a URL. Locally stored popular sites are added unless pageType is 12. For queries that
 * are not URL-like, a history item is appended at the end. Meanwhile a network suggestion request
 * is started, and its results reach the adapter later through the handler as message 1004.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class SuggestionFilter extends Filter {
    final SuggestionsAdapter adapter;

    SuggestionFilter(SuggestionsAdapter adapter2) {
        adapter = adapter2;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<SuggestionItem> itemsCopy = new ArrayList<SuggestionItem>();
        if (!TextUtils.isEmpty(constraint.toString())) {
            boolean isSiteQuery = StringUtils.isSiteName(constraint.toString());
            // A short name.tld form such as "abc.com" (an ending of two or three letters), or any
            // text that is not URL-like, gets a header first; other URL-like text gets a history
            // item first.
            if (adapter.query.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") || !StringUtils.isUrlLike(adapter.query)) {
                SuggestionItem item = adapter.createHeaderItem();
                itemsCopy.add(0, item);
            } else {
                SuggestionItem itemHistory = adapter.createHistoryItem();
                itemsCopy.add(0, itemHistory);
            }
            if (adapter.pageType != 12) {
                // Site-name queries take matches by name as they are; other queries look sites up
                // by host and then filter them.
                if (isSiteQuery) {
                    List<SuggestionItem> list_site = PopularSiteStore.getBySiteName(adapter.context, adapter.query.trim());
                    if (list_site.size() > 0) {
                        itemsCopy.addAll(list_site);
                    }
                } else {
                    List<SuggestionItem> list_site = PopularSiteStore.getByHost(adapter.context, adapter.query.trim());
                    ArrayList<SuggestionItem> temp_list_site = new ArrayList<SuggestionItem>();
                    if (list_site.size() > 0) {
                        for (SuggestionItem temp_item : list_site) {
                            if (temp_item != null && (temp_item.getWord().equals(adapter.query)
                                    || ("http://" + temp_item.getWord()).equals(adapter.query)
                                    || ("http://" + adapter.query).equals(temp_item.getWord())
                                    || ("https://" + temp_item.getWord()).equals(adapter.query)
                                    || ("https://" + adapter.query).equals(temp_item.getWord()))) {
                            } else {
                                temp_list_site.add(temp_item);
                            }
                        }
                    }
                    if (list_site.size() > 0) {
                        itemsCopy.addAll(temp_list_site);
                    }
                }
            }
            if (!adapter.query.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") && StringUtils.isUrlLike(adapter.query)) {
            } else {
                if (adapter.pageType != 12) {
                    SuggestionItem item = adapter.createHistoryItem();
                    itemsCopy.add(item);
                }
            }
            synchronized (adapter.itemsLock) {
                if (!(TextUtils.isEmpty(adapter.encodedQuery) && TextUtils.isEmpty(adapter.query) && !adapter.query.equals(adapter.encodedQuery))) {
                    if (ApnUtils.isAnyNetworkConnected(adapter.context)) {
                        adapter.requestSuggestions(adapter.query);
                    }
                }
            }
        }
        synchronized (adapter.itemsLock) {
            // The list is built in a fresh local ArrayList and handed over whole, so the adapter's
            // own list is not touched until publishResults.
            results.values = itemsCopy;
            results.count = itemsCopy.size();
            return results;
        }
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResult) {
        // clearWithMessage runs first even when the results carry no values, and in that case
        // items is not replaced.
        adapter.clearWithMessage();
        if (filterResult != null && filterResult.values != null) {
            adapter.items = (ArrayList<SuggestionItem>) filterResult.values;
            adapter.addTicketEntry(adapter.query);
            adapter.notifyDataSetChanged();
        }
    }
}
