package unnamed;

import android.view.View;

/**
 * The fill-up arrow of a suggestion row: puts the row's word into the url bar (to edit it further)
 * instead of opening it.
 */
class FillClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    FillClickListener(SuggestionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SuggestionItem item = (SuggestionItem) v.getTag();
        if (item != null && adapter.listener != null) {
            String word = item.getTitle();
            adapter.listener.onWordSelected(word != null && word.length() > 0 ? word : item.getUrl());
        }
    }
}
