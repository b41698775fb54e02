/*
 * Takes the reply to a fetchSuggest request and parses it against the adapter's current searchKey
 * and keyword. Failures are only logged.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientBytesListener;

import java.util.List;

class SuggestHttpListener implements INetClientBytesListener {
    final SearchSuggestAdapter adapter;

    SuggestHttpListener(SearchSuggestAdapter searchSuggestAdapter) {
        this.adapter = searchSuggestAdapter;
    }

    public void onSuccess(byte[] byteArray, Object... arg) {
        List<SuggestionItem> suggestions = this.adapter.parser.parseSuggestions(this.adapter.searchKey.trim(), this.adapter.keyword.trim(), byteArray);
        // The list goes to message 1004 only when its first query still equals searchKey, so a
        // reply for "ab" that arrives after the input became "abc" is dropped.
        if (suggestions != null && suggestions.size() != 0 && suggestions.get(0).getQuery().trim().equals(this.adapter.searchKey.trim())) {
            this.adapter.sendHandlerMessage(1004, suggestions);
        }
    }

    public void onFailure(int failureCode, Object errorMsg) {
        CrashLogger.error("SuggestionsSearchAdapter", "getSuggestAsyncHttpClient()===onFailure : " + errorMsg);
    }

    public void onFinish() {
    }
}
