/*
 * Receives the raw bytes of a second suggestion response and parses the first element of the JSON
 * array into one SuggestionItem, retyped as 8. When that item has both a title and a word, it is
 * posted to the adapter as message 1005, and the handler inserts it at the top of the list.
 * Otherwise the adapter's ticket entry for the current query is added straight away. Failures are
 * only logged, and onFinish does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientBytesListener;

import org.json.JSONArray;
import org.json.JSONObject;

class SuggestBytesListener implements INetClientBytesListener {
    final SuggestionsAdapter adapter;

    SuggestBytesListener(SuggestionsAdapter a) {
        adapter = a;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(byte[] responseBytes, Object... params) {
        SuggestionItem suggestitem = (SuggestionItem) this.parseResponse(responseBytes);
        // The top ticket is removed first whatever the outcome, so each response replaces it once:
        // either the handler's 1005 case re-adds it after inserting the item, or one of the
        // branches below does.
        adapter.removeTopTicket();
        if (suggestitem != null) {
            String history = suggestitem.getTitle();
            String prediciton = suggestitem.getWord();
            if (!TextUtils.isEmpty(history) && !TextUtils.isEmpty(prediciton)) {
                adapter.sendMessage(1005, suggestitem);
            } else {
                adapter.addTicketEntry(adapter.query);
            }
        } else {
            adapter.addTicketEntry(adapter.query);
        }
    }

    @Override
    public void onFailure(int statusCode, Object params) {
        CrashLogger.error("dbg", "SuggestAsyncHttpClient----->Failure: " + params);
    }

    @Override
    public void onFinish() {
    }

    protected Object parseResponse(Object responseBody) {
        byte[] responseByte = (byte[]) responseBody;
        SuggestionItem item = null;
        if (responseByte != null) {
            try {
                String response = new String(responseByte, "UTF-8");
                CrashLogger.info("SuggestionsNewAdapter", "Suggestion getSuggestAsyncHttpClientNewZD : " + response);
                // An empty item is returned if the array has no elements or parsing throws before
                // parseItem returns; its empty title then sends onSuccess to the ticket-entry
                // branch.
                item = new SuggestionItem();
                JSONArray jsonObject = new JSONArray(response);
                if (jsonObject != null) {
                    int len = jsonObject.length();
                    if (len != 0) {
                        JSONObject object = jsonObject.getJSONObject(0);
                        if (object.has("type")) {
                            String typeString = object.getString("type");
                            item = adapter.parseItem(typeString, object);
                        }
                        // parseItem may return null, and then null is returned unchanged.
                        if (item != null) {
                            item.setType(8);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

}
