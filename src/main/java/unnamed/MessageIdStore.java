/*
 * Records push message ids in the push-history content provider and checks whether an id is
 * already stored, so a caller can test with hasMessage and then record with insertMessage. Queries
 * and inserts run through the application context's ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class MessageIdStore {
    private Context context;

    public MessageIdStore(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public boolean hasMessage(String id) {
        Cursor cursor = null;
        boolean flags = false;
        try {
            cursor = queryMessage(id);
            // A null cursor, zero matching rows or an IllegalStateException all yield false.
            if ((cursor != null) && cursor.getCount() > 0) {
                flags = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flags;
    }

    public Cursor queryMessage(String id) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        Uri baseUri = PushHistoryContract.pushHistoryUri;
        // The id is bound as a selection argument, and newest rows come first; the caller owns the
        // returned cursor and must close it.
        cursor = cr.query(baseUri, null, "messageId= ?",
                new String[]{id}, "_id desc");
        return cursor;
    }

    public Uri insertMessage(String id) {
        ContentValues cv = new ContentValues();
        cv.put("messageId", id);
        Uri insertUri = context.getContentResolver().insert(PushHistoryContract.pushHistoryUri, cv);
        return insertUri;
    }

}
