package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import com.qihoo.browser.R;

class RowClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    RowClickListener(SuggestionsAdapter adapter2) {
        adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout rowLayout = (RelativeLayout) v;
        SuggestionItem sItem = (SuggestionItem) rowLayout.getTag(R.id.main_layout_tab_cell_tag_second);
        int type = adapter.mapItemType(sItem.getType());
        adapter.trackClick(sItem);
        // For types 0, 7 and 10 the item's URL (or the typed row's title) holds the word; the
        // listener gets a search for that word, the word as its keyword.
        if (type == 0 || type == 7 || type == 10) {
            String word = sItem.getUrl() != null ? sItem.getUrl() : sItem.getTitle();
            sItem = new SuggestionItem();
            sItem.setType(type);
            sItem.setSearchKey(word);
            sItem.setUrl(adapter.buildSearchUrl(word));
        }
        adapter.listener.onSuggestionSelected(sItem);
    }
}
