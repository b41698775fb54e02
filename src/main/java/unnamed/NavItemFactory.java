/*
 * Builds SuggestionItem entries with fixed type codes and fills history suggestions from
 * HistoryStore's shared static state. The list helpers treat the first two suggestions as a fixed
 * head. stashTail moves everything after it into another list, insertItems splices results in at
 * index 2, and removeItems takes the same number back out. bringToFront moves a matching history
 * entry to index 0 of HistoryStore's list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NavItemFactory {

  public SuggestionItem createEntry(String title) {
    SuggestionItem item = new SuggestionItem();
    item.setTitle(title);
    item.setText(title);
    item.setType(11);
    return item;
  }

  public SuggestionItem createSearchEntry(String text) {
    SuggestionItem searchItem = new SuggestionItem();
    searchItem.setTitle(text);
    searchItem.setType(7);
    return searchItem;
  }
  
  public SuggestionItem createHistoryEntry(String keyword) {
    SuggestionItem item = new SuggestionItem();
    item.setTitle(keyword);
    item.setType(14);
    return item;
  }
  
  /**
   * Returns null until HistoryStore is ready. query must be non-null because it is trimmed.
   */
  public List<SuggestionItem> findSuggestions(Context context, String query) {
    List<SuggestionItem> suggestions = null;
    if(!HistoryStore.isReady()) return null;
    String keyword = query.trim();
    suggestions = new ArrayList<SuggestionItem>();
    List<UrlTitleEntry> results = HistoryStore.search(context,keyword);
    for (int i = 0; i< results.size(); i++) {
      SuggestionItem item = new SuggestionItem();
      item.setTitle(results.get(i).title);
      item.setUrl(results.get(i).url);
      item.setType(13);
      suggestions.add(item);
    }
    return suggestions;
  }
  
  public void bringToFront(String url) {
    if (TextUtils.isEmpty(url) || HistoryStore.getEntries() == null
        || HistoryStore.getEntries().size() == 0) {
      return;
    }
    
    int foundIdx = -1;
    for (int i = 0; i < HistoryStore.getEntries().size(); i++) {
      if (url.equals(HistoryStore.getEntries().get(i).url)) {
        foundIdx = i;
        break;
      }
    }
    if (foundIdx < 0) {
      return;
    }
    HistoryStore.getEntries().add(0,HistoryStore.getEntries().remove(foundIdx));
  }

  /**
   * The clone only fixes the loop count; each pass removes source[2] and appends it to tail. For
   * example, five items leave two in source and send items 2, 3 and 4, in order, to tail.
   */
  public void stashTail(ArrayList<SuggestionItem> source, ArrayList<SuggestionItem> tail) {
    if (source == null || source.size() < 2) {
      return;
    }
    int startIdx = 2;
    @SuppressWarnings("unchecked")
    ArrayList<SuggestionItem> sourceClone = (ArrayList<SuggestionItem>) source.clone();
    for (int i = startIdx; i < sourceClone.size(); i++) {
      tail.add(source.remove(startIdx));
    }
  }
  
  public void insertItems(List<SuggestionItem> suggestions, List<SuggestionItem> results) {
    if (suggestions == null || results == null || suggestions.size() < 2) {
      return;
    }
    
    suggestions.addAll(2, results);
  }
  
  /**
   * Removes results.size() items starting at index 2, which matches what insertItems added.
   * suggestions must hold at least 2 + results.size() items, or List.remove throws.
   */
  public void removeItems(List<SuggestionItem> suggestions, List<SuggestionItem> results) {
    if (suggestions == null || results == null || suggestions.size() < 2) {
      return;
    }
    
    int startIdx = 2;
    for (int i = startIdx; i < results.size() + startIdx; i++) {
      suggestions.remove(startIdx);
    }
  }
}
