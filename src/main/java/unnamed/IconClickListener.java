/*
 * Turns a tap on a suggestion icon into a single onWordSelected call on the adapter's listener,
 * made while holding the adapter's filter lock.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

class IconClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    IconClickListener(SuggestionsAdapter adapter2) {
        adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        ImageView iconView = (ImageView) v;
        SuggestionItem sItem = (SuggestionItem) iconView.getTag();
        int type = adapter.mapItemType(sItem.getType());
        // Mapped types 0, 7 and 10 carry the word in their URL field; every other type uses its
        // word field.
        String word = type == 0 || type == 7 || type == 10 ? sItem.getUrl() : sItem.getWord();
        synchronized (adapter.filterLock) {
            adapter.listener.onWordSelected(word);
        }
    }
}
