/*
 * Handles taps on a suggestion row. The tapped item is read from the row's item_order tag, logged
 * through handleItemClick, and routed by its mapped type. Search rows (0, 7, 10) are passed as a
 * copy whose subtitle is a built search URL. App rows (13) are passed unchanged under clickLock,
 * and the header row (14) toggles expansion. Every other type is passed as a copy that keeps its
 * own subtitle.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import com.qihoo.browser.R;

class SuggestRowClickListener implements View.OnClickListener {
    /**
     * Only the toggleExpand branch uses boundItem; the other branches use the item read from the
     * tag.
     */
    final SuggestionItem boundItem;
    final SearchSuggestAdapter adapter;
    final NewsHolder holder;

    SuggestRowClickListener(SearchSuggestAdapter searchSuggestAdapter, NewsHolder newsHolder, SuggestionItem suggestionItem) {
        this.adapter = searchSuggestAdapter;
        this.holder = newsHolder;
        this.boundItem = suggestionItem;
    }

    public void onClick(View view) {
        SuggestionItem item = (SuggestionItem) ((RelativeLayout) view).getTag(R.id.item_order);
        int uiType = this.adapter.mapItemType(item.getType());
        this.adapter.handleItemClick(item);
        if (uiType == 0 || uiType == 7 || uiType == 10) {
            String sugKey = this.adapter.buildSearchUrl(item.getTitle());
            SuggestionItem sug = new SuggestionItem();
            sug.setSubtitle(sugKey);
            sug.setType(uiType);
            sug.setTitle(item.getTitle());
            sug.setSearchKey(item.getSearchKey());
            this.adapter.listener.onItemClick(sug);
        } else if (uiType == 13) {
            String url = item.getUrl();
            synchronized (this.adapter.clickLock) {
                this.adapter.listener.onItemClick(item);
                CrashLogger.info("SuggestionsSearchAdapter", "open the" + item.getUrl());
            }
        } else if (uiType == 14) {
            this.adapter.toggleExpand(this.holder, this.boundItem);
        } else {
            String sugKey = item.getSubtitle();
            SuggestionItem sug = new SuggestionItem();
            sug.setSubtitle(sugKey);
            sug.setType(uiType);
            sug.setTitle(item.getTitle());
            sug.setSearchKey(item.getSearchKey());
            this.adapter.listener.onItemClick(sug);
        }
    }
}
