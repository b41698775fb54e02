/*
 * Receives the result of the activity's asynchronous content query, builds a Bookmark from each
 * row and hands the list to the activity's updateList. Only token 0 is handled. The finally block
 * closes the cursor for every token, including the early return.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo.browser.activity.FavoritesActivity;

import java.util.ArrayList;

public class FavoritesQueryHandler extends AsyncQueryHandler {
    final FavoritesActivity activity;

    public FavoritesQueryHandler(FavoritesActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        try {
            // If the activity has no content handler, the result is dropped, but the cursor is
            // still closed.
            if (FavoritesActivity.getContentHandler(this.activity) == null) {
                return;
            }
            switch (token) {
                case 0:
                    int cnt;
                    if (cursor == null) {
                        cnt = 0;
                    } else {
                        cnt = cursor.getCount();
                    }
                    ArrayList<Bookmark> items = new ArrayList();
                    // For a non-null cursor cnt is never negative, and a null cursor gives an
                    // empty list that still reaches updateList. If a row fails to parse, the loop
                    // stops and keeps the rows read before it.
                    if (cursor != null && cnt >= 0) {
                        try {
                            while (cursor.moveToNext()) {
                                items.add(Bookmark.fromFullCursor(cursor));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    FavoritesActivity.updateList(this.activity, items);
                    break;
            }
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
    }
}
