/*
 * Turns a finished history query into at most eight URL suggestions. Each row's url and title
 * become a type-10 SuggestionItem added to the owner's adapter. The suggestion list is then shown
 * with a single footer, or hidden when no rows came back.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;

class UrlHistoryQueryHandler extends AsyncQueryHandler {

	final SearchUrlBar owner;
	
	UrlHistoryQueryHandler(SearchUrlBar owner, ContentResolver cr) {
		super(cr);
		this.owner = owner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

		super.onQueryComplete(token, cookie, cursor);
		
		try {
	        ArrayList<SuggestionItem> items = new ArrayList<>();
	        // Returning here still runs the finally block.
	        if (cursor == null) return;

            // Stops at eight items even if the cursor has more rows.
            while (cursor.moveToNext() && items.size() < 8) {
                final String url = cursor.getString(cursor.getColumnIndex("url"));
                final String title = cursor.getString(cursor.getColumnIndex("title"));

                SuggestionItem item = new SuggestionItem();
                item.setType(10);
                item.setTitle(title);
                item.setUrl(url);

                items.add(item);
                owner.adapter.addItem(item);
            }
            // If we got some results,
            // add the adapter to the suggestions list view
            if (items.size() > 0) {
                final int count = owner.suggestList.getFooterViewsCount();
                // The footer is added only when none exists, so repeated results do not stack
                // footers.
                if (count <= 0) {
                    owner.suggestList.addFooterView(owner.footerView, null, false);
                }
                owner.suggestList.setAdapter(owner.adapter);
                owner.suggestList.setVisibility(View.VISIBLE);
            } else {
            	owner.hideSuggestions();
            }
        } catch (Exception e) {
        	CrashLogger.error("UrlEditView", e.getMessage());
        } finally {
        	CursorUtil.closeQuietly(cursor);
        }
	}
}
