/*
 * Receives a suggestion response as a JSON string, turns its "word" array into URL items of type
 * 0, and posts them to the adapter as message 1004. It posts only when they belong to the
 * adapter's current encoded query. parseResponse returns null when the JSON "query" differs from
 * encodedQuery, and onSuccess checks the query stamped on the first item again before posting.
 * Failures are only logged, and onFinish does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SuggestStringListener implements com.qihoo.volley.net.listener.INetClientListener {
    final SuggestionsAdapter adapter;

    SuggestStringListener(SuggestionsAdapter a) {
        adapter = a;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String results, Object... params) {
        List<SuggestionItem> items = (List<SuggestionItem>) this.parseResponse(results);
        if (items != null && items.size() != 0) {
            // The first item's query is the JSON query copied in by parseResponse, so this repeats
            // the match against the adapter's current encoded query.
            if (items.get(0).getQuery().equals(adapter.encodedQuery)) {
                adapter.sendMessage(1004, items);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Object params) {
        CrashLogger.error("dbg", "SuggestAsyncHttpClient----->Failure: " + params);
    }

    @Override
    public void onFinish() {
    }

    public Object parseResponse(String response) {
        String LOG_TAG = "SuggestionsNewAdapter";
        List<SuggestionItem> items = null;
        // Stays null unless the response belongs to the current query (or parsing failed part way)
        List<SuggestionItem> result = null;
        CrashLogger.info(LOG_TAG, "Suggestion getSuggestAsyncHttpClient : " + response);
        if (!TextUtils.isEmpty(response)) {
            try {
                items = new ArrayList<SuggestionItem>();
                JSONObject jo = new JSONObject(response);
                String suggestquery = null;
                if (jo.has("query")) {
                    suggestquery = jo.getString("query");
                }
                if (!TextUtils.isEmpty(adapter.encodedQuery) && !TextUtils.isEmpty(suggestquery) && suggestquery.equals(adapter.encodedQuery)) {
                    JSONArray ja = jo.getJSONArray("word");
                    int len = ja.length();
                    // The number of entries read is capped at PopularSiteStore's limit before
                    // duplicates are dropped, so fewer items than the limit can come back.
                    int suggestions_limit = PopularSiteStore.getLimit();
                    if (len > suggestions_limit) {
                        len = suggestions_limit;
                    }
                    for (int i = 0; i < len; i++) {
                        SuggestionItem item = new SuggestionItem();
                        String url = ja.getString(i);
                        boolean isDupliicate = false;
                        for (SuggestionItem tempitem : items) {
                            if (tempitem != null) {
                                if (tempitem.getUrl().equals(url) || ("http://" + tempitem.getUrl()).equals(url) || ("http://" + url).equals(tempitem.getUrl()) || ("https://" + tempitem.getUrl()).equals(url) || ("https://" + url).equals(tempitem.getUrl())) {
                                    isDupliicate = true;
                                    break;
                                }
                            }
                        }
                        if (url.equals(adapter.query) || ("http://" + url).equals(adapter.query) || ("http://" + adapter.query).equals(url)) {
                            isDupliicate = true;
                        }
                        if (!isDupliicate) {
                            // URLs the adapter reports as prefixed are stored with that prefix
                            // stripped, which keeps the string comparisons above working for later
                            // entries.
                            if (adapter.hasHttpPrefix(url)) {
                                item.setUrl(adapter.stripHttpPrefix(url));
                            } else {
                                item.setUrl(url);
                            }
                            item.setType(0);
                            item.setQuery(suggestquery);
                            items.add(item);
                        }
                    }
                    result = items;
                }
            } catch (Exception e) {
                // On a JSON error the items collected so far are still returned; if the error
                // comes before the query check, such as a missing "word" array, this is an empty
                // list, which onSuccess ignores.
                result = items;
                try {
                    CrashLogger.info("dbg", e.getMessage().toString());
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }
}
