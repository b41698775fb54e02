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
        // For types 0, 7 and 10 the item's URL holds the word; it is replaced by the search URL
        // for that word before the listener sees the item.
        if (type == 0 || type == 7 || type == 10) {
            sItem.setUrl(adapter.buildSearchUrl(sItem.getUrl()));
        }
        adapter.listener.onSuggestionSelected(sItem);
    }
}
