/*
 * Applies URL-bar updates by message code. Code 115 refreshes suggestions for a query string; 113
 * and 114 switch the action button to go or search. Code 112 resets to the cancel state with
 * favorite or history suggestions, and 110 replaces the edit text. It reads and writes
 * SearchUrlBar's fields directly, so it shares that state with the bar.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.qihoo.browser.R;

class UrlEditHandler extends Handler {

	final SearchUrlBar owner;
	
	UrlEditHandler(SearchUrlBar owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 115:
			final String filter = (String) msg.obj;
			
			owner.setBackgroundColor(owner.pendingType);
			
			if (owner.suggestList.getFooterViewsCount() > 0 && owner.footerView != null) {
				owner.suggestList.removeFooterView(owner.footerView);
			}
			
			// An adapter that is missing or still loading is replaced by a new, non-loading
			// adapter before the query is applied.
			if (owner.adapter == null || (owner.adapter != null && owner.adapter.isLoading())) {
				owner.adapter = new SuggestionsAdapter(owner.context, owner);
				owner.adapter.setLoading(false);
				owner.suggestList.setAdapter(owner.adapter);
			}
			owner.adapter.onQueryChanged(filter);
			
            if (owner.suggestList.getVisibility() != View.VISIBLE)
            	owner.suggestList.setVisibility(View.VISIBLE);
			break;
		case 113:
			// The type check makes repeated 113 messages do nothing, so the button and menu are
			// updated only on a change.
			if (owner.lastSearchType != 1)
			{
				owner.actionButton.setTag("go");
				owner.actionButton.setText(R.string.search_url_label_go);
				owner.lastSearchType = 1;
				owner.setMenuIconDisabled();
			}
			break;
        case 112:
            owner.actionButton.setText(R.string.search_url_label_cancel);
            owner.actionButton.setTag("cancel");

            owner.lastSearchType = 0;
            
            owner.resetSearchType();
            
            if (owner.inSearchMode)
            {
            	owner.urlEditText.setHint("输入关键词");
                owner.loadFavoriteSuggestions();
                owner.urlHint.setVisibility(View.GONE);
            }
            else
            {
            	owner.urlEditText.setHint("");
                owner.loadHistorySuggestions();
                owner.urlHint.setVisibility(View.VISIBLE);
            }

            // This call sets the hint that remains, replacing the one set in the branch above.
            owner.urlEditText.setHint(owner.inSearchMode ? "输入关键词" : "搜索或输入网址");
			break;
		case 114:
			if (owner.lastSearchType != 2)
			{
				owner.actionButton.setTag("search");
				owner.actionButton.setText(R.string.search_url_label_search);
				owner.lastSearchType = 2;
				
				owner.resetSearchType();
			}
			break;
		case 110:
			final String data = (String)msg.obj;
			owner.urlEditText.setText(data);
			// Moves the cursor to the end of the new text.
			owner.urlEditText.setSelection(owner.urlEditText.getText().length());
			break;
		default:
			break;
		}
	}
	
}
