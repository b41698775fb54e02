/*
 * Builds the search box suggestion list from the adapter's current keyword. History entries come
 * first, with a search entry placed after at most three of them. Popular-site matches follow
 * unless pageType is 12, and a trailing search entry is added for bare domain-like or non-URL
 * input. performFiltering, which Filter runs off the UI thread, also starts a network suggestion
 * fetch inside itemsLock. publishResults then swaps the list into the adapter on the UI thread and
 * appends a ticket suggestion.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

class NewsFilter extends Filter {
    final SearchSuggestAdapter searchAdapter;

    NewsFilter(SearchSuggestAdapter adapter) {
      searchAdapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      ArrayList list = new ArrayList();

      // constraint must be non-null, and an empty one yields an empty list and no fetch. Only this
      // emptiness check and isUrl read constraint; everything after reads searchAdapter.keyword.
      if (!TextUtils.isEmpty(constraint.toString())) {
        boolean isUrl = StringUtils.isUrl(constraint.toString());

        // 进行本地搜索历史获取
        searchAdapter.historyItems =
                searchAdapter.
                        store.
                        findSuggestions(searchAdapter.context,
                                searchAdapter.keyword);
        if (searchAdapter.historyItems != null && searchAdapter.historyItems.size() > 0) {

          list.addAll(searchAdapter.historyItems);

          // With three or more history items, expanded is reset to false, stashTail receives the
          // list and a fresh ticketItems list, and an expand-all history entry is appended.
          if (searchAdapter.historyItems != null && searchAdapter.historyItems.size() > 2) {
            searchAdapter.expanded = false;
            searchAdapter.ticketItems = new ArrayList<>();
            searchAdapter.store.stashTail(list, searchAdapter.ticketItems);
            list.add(searchAdapter.
                    store.
                    createHistoryEntry(searchAdapter.context.
                                    getString(R.string.expand_all_history)
                    ));
          }

          // 在历史记录之后（最多第四个位置）插入搜索选项
          SuggestionItem searchItem = searchAdapter.
                  store.
                  createSearchEntry(searchAdapter.keyword);

          // Worked case: with two history items the list is [h1, h2] and the search entry goes to
          // index 2; with more than three it goes to index 3.
          if (searchAdapter.historyItems != null && searchAdapter.historyItems.size() <= 3) {
            list.add(searchAdapter.historyItems.size(), searchItem);
          } else {
            list.add(3, searchItem);
          }

        } else {
          // 将搜索选项直接放在第一个位置
          list.add(0, searchAdapter.
                  store.
                  createSearchEntry(searchAdapter.keyword));
        }

        if (searchAdapter.pageType != 12) {
          if (isUrl) {
            List<SuggestionItem> siteNameList = PopularSiteStore.
                    getBySiteName(searchAdapter.context,
                            searchAdapter.keyword.
                                    trim());
            // getBySiteName and getByHost must return non-null lists, since size() is called on
            // them directly.
            if (siteNameList.size() > 0) {
              list.addAll(siteNameList);
            }
          } else {
            List<SuggestionItem> hostList = PopularSiteStore.
                    getByHost(searchAdapter.context,
                            searchAdapter.keyword.
                                    trim());
            List<SuggestionItem> fitHostList = new ArrayList<SuggestionItem>();
            if (hostList.size() > 0) {
              for (SuggestionItem item : hostList) {
                // Drops host entries that equal the keyword or differ from it only by the HTTP or
                // HTTPS prefix on either side; for instance, if the keyword is the HTTP prefix
                // followed by an item's query, that item is skipped.
                if (item != null && (
                        item.getQuery().
                                equals(searchAdapter.keyword) ||
                        (SearchManager.
                                getInstance().
                                getHttpPrefix() +
                                item.getQuery()).
                                equals(searchAdapter.keyword) ||
                        (SearchManager.
                                getInstance().
                                getHttpPrefix() +
                                searchAdapter.keyword).
                                equals(item.getQuery()) ||
                        (SearchManager.
                                getInstance().
                                getHttpsPrefix() +
                                item.getQuery()).
                                equals(searchAdapter.keyword) ||
                        (SearchManager.
                                getInstance().
                                getHttpsPrefix() +
                                searchAdapter.keyword).
                                equals(item.getQuery()))) {
                  continue;
                }
                fitHostList.add(item);
              }
            }
            if (hostList.size() > 0) {
              // 网址建议
              list.addAll(fitHostList);
            }
          }
        }

        // Matches a whole keyword of letters, digits, dashes or underscores, then a dot and a two-
        // or three-character ending, such as abc.com; this can add a second search entry after the
        // one placed earlier.
        if (searchAdapter.keyword.
                matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") ||
                !StringUtils.isValidUrl(searchAdapter.keyword)) {
          if (searchAdapter.pageType != 12) {
            // 作为搜索建议
            list.add(searchAdapter.
                    store.
                    createSearchEntry(searchAdapter.keyword));
          }
        }

        synchronized (searchAdapter.itemsLock) {
          // The check passes whenever searchKey or keyword is non-empty; the fetch uses the
          // trimmed keyword and runs only with a network connection.
          if (!TextUtils.isEmpty(searchAdapter.searchKey)
                  || !TextUtils.isEmpty(searchAdapter.keyword) ||
                  searchAdapter.keyword.
                          equals(searchAdapter.searchKey)) {
              if (NetworkStateUtils.isAnyNetworkConnected(searchAdapter.context)) {
                  searchAdapter.
                          fetchSuggest(
                                  searchAdapter.
                                          keyword.
                                          trim());
              }
          }
        }
      }

      synchronized (searchAdapter.itemsLock) {
        results.values = list;
        results.count = list.size();
      }
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
      // The adapter is cleared first, so null results leave it empty; otherwise items is replaced
      // by the filtered list before the ticket suggestion is appended and the view refreshed.
      searchAdapter.clearAndRefresh();
      if (results != null && results.values != null) {
        searchAdapter.items = (ArrayList) results.values;

        searchAdapter.appendTicketSuggestion(searchAdapter.keyword);
        searchAdapter.notifyDataSetChanged();
      }
    }
}
