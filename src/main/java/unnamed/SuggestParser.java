package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the search page's server answers: the suggestion list ({"query": ..., "word": [...]}) and
 * the onebox entry shown on top (an array whose first object has a "type").
 */
public class SuggestParser {

    /**
     * One item per suggested word (type 0, the word as url, query set to the answer's query);
     * the typed keyword itself is left out. Null when the answer is empty, unreadable or for
     * another query than searchKey.
     */
    public List<SuggestionItem> parseSuggestions(String searchKey, String keyword, byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String query = jo.optString("query", null);
            if (query == null || !query.trim().equals(searchKey)) {
                return null;
            }
            JSONArray words = jo.getJSONArray("word");
            List<SuggestionItem> items = new ArrayList<SuggestionItem>();
            for (int i = 0; i < words.length(); i++) {
                String word = words.getString(i);
                if (word.equals(keyword)) {
                    continue;
                }
                SuggestionItem item = new SuggestionItem();
                item.setUrl(word);
                item.setType(0);
                item.setQuery(query);
                items.add(item);
            }
            return items;
        } catch (Exception e) {
            CrashLogger.debug("SuggestParser", "bad suggestion answer: " + e.getMessage());
            return null;
        }
    }

    /**
     * The onebox entry (type 8), or null when there is none.
     */
    public SuggestionItem parseTicket(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(new String(body, StandardCharsets.UTF_8));
            if (array.length() == 0) {
                return null;
            }
            JSONObject object = array.getJSONObject(0);
            SuggestionItem item = object.has("type")
                    ? SuggestionsAdapter.parseItem(object.getString("type"), object) : null;
            if (item != null) {
                // Shown like the local ticket row: the kind of entry as its key, its name below.
                item.setType(8);
                item.setSearchKey(object.getString("type"));
                item.setSubtitle(item.getTitle());
            }
            return item;
        } catch (Exception e) {
            CrashLogger.debug("SuggestParser", "bad onebox answer: " + e.getMessage());
            return null;
        }
    }
}
