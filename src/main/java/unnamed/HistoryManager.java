/*
 * Reads and writes user input history rows through a content provider URI, newest first by _id. In
 * the queries, a type of 0 means every type. When removing duplicates, saveHistory matches type 0
 * entries by URL and type 1 entries by title, deleting the old row and inserting a new one. Saving
 * is skipped unless browser settings allow history.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.util.StringUtil;

public class HistoryManager {
    private Context context;

    public HistoryManager(Context context) {
        // Keeps the application context rather than the caller's.
        this.context = context.getApplicationContext();
    }

    public Cursor queryHistory(int type) {
        Cursor cursor = null;
        // Type 0 returns every row; any other type filters by that type.
        if (type != 0) {
            cursor = this.context.getContentResolver().query(UserInputHistoryContract.userInputHistoryUri, null, "type=?", new String[]{Integer.toString(type)}, "_id desc");
        } else {
            cursor = this.context.getContentResolver().query(UserInputHistoryContract.userInputHistoryUri, null, null, null, "_id desc");
        }
        return cursor;
    }

    public void queryHistoryAsync(int type, AsyncQueryHandler handler) {
        if (type != 0) {
            // Results arrive in the handler's query-complete callback with token 0 and no cookie.
            handler.startQuery(0, null, UserInputHistoryContract.userInputHistoryUri, null, "type=?", new String[]{Integer.toString(type)}, "_id desc");
        } else {
            handler.startQuery(0, null, UserInputHistoryContract.userInputHistoryUri, null, null, null, "_id desc");
        }
    }

    public Uri saveHistory(String url, String title, int type) {
        Uri uri = null;
        // When history saving is off, nothing is written and null is returned.
        if (BrowserSettings.getInstance().isSaveHistoryEnabled()) {
            String urlStr = StringUtil.normalize(url);
            String titleStr = StringUtil.normalize(title);
            ContentValues values = new ContentValues();
            if (urlStr != null && !TextUtils.isEmpty(urlStr)) {
                urlStr = StringUtils.normalizeUrl(urlStr);
                if (!StringUtils.hasScheme(urlStr)) {
                    urlStr = "http://" + urlStr;
                }
            }
            values.put("url", urlStr);
            values.put("title", titleStr);
            values.put("type", Integer.valueOf(type));
            // Only runs for type 0 with a URL. A failing insert on this path is not caught, unlike
            // the other two inserts.
            if (urlStr != null && type == 0) {
                Cursor cursor = null;
                try {
                    cursor = this.context.getContentResolver().query(UserInputHistoryContract.userInputHistoryUri, null, "url=? and type=?", new String[]{urlStr, Integer.toString(type)}, "_id desc");
                    if (cursor != null && cursor.moveToFirst()) {
                        // Re-insert the existing entry so it moves to the top, keeping its title
                        this.context.getContentResolver().delete(UserInputHistoryContract.userInputHistoryUri, "url=? and type=?", new String[]{urlStr, Integer.toString(type)});
                        values.put("title", cursor.getString(cursor.getColumnIndex("title")));
                        cursor.close();
                        uri = this.context.getContentResolver().insert(UserInputHistoryContract.userInputHistoryUri, values);
                        return uri;
                    }
                } finally {
                    CursorUtil.closeQuietly(cursor);
                }
            }
            // For type 1, rows with the same title are deleted and the new values are inserted, so
            // the new URL replaces the old one and the entry comes first in queries.
            if (titleStr != null && type == 1) {
                Cursor cursor2 = null;
                try {
                    cursor2 = this.context.getContentResolver().query(UserInputHistoryContract.userInputHistoryUri, null, "title=? and type=?", new String[]{titleStr, Integer.toString(type)}, "_id desc");
                    if (cursor2 != null && cursor2.moveToFirst()) {
                        this.context.getContentResolver().delete(UserInputHistoryContract.userInputHistoryUri, "title=? and type=?", new String[]{titleStr, Integer.toString(type)});
                        try {
                            uri = this.context.getContentResolver().insert(UserInputHistoryContract.userInputHistoryUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = null;
                        }
                        return uri;
                    }
                } finally {
                    CursorUtil.closeQuietly(cursor2);
                }
            }
            // Reached when there is no existing match or the type is neither 0 nor 1: a plain
            // insert, with a failure logged and null returned.
            try {
                uri = this.context.getContentResolver().insert(UserInputHistoryContract.userInputHistoryUri, values);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return uri;
    }

    public int clearAll() {
        // Returns the number of rows deleted.
        return this.context.getContentResolver().delete(UserInputHistoryContract.userInputHistoryUri, null, null);
    }

    public int deleteByType(int type) {
        return this.context.getContentResolver().delete(UserInputHistoryContract.userInputHistoryUri, "type=?", new String[]{Integer.toString(type)});
    }
}
