/*
 * Receives the results of asynchronous history queries and passes the cursor for token 1 to the
 * activity, which fills its list. While the adapter is null, the cursor is closed and dropped, so
 * such results never reach the list.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryQueryHandler extends AsyncQueryHandler {
    final HistoryActivity activity;

    public HistoryQueryHandler(HistoryActivity hma, ContentResolver cr) {
        super(cr);
    	this.activity = hma;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if(HistoryActivity.getAdapter(activity) == null) {
            if(cursor != null) {
                cursor.close();
            }
            return;
        }
        // Only token 1 is applied. Cursors for other tokens are closed.
        switch(token) {
            case 1:
                // The cursor is not closed here; populate receives it open, or null if the query
                // gave none.
                HistoryActivity.populate(activity, cursor);
                break;
            default:
                if(cursor != null) {
                    cursor.close();
                }
                break;
        }
    }
}
