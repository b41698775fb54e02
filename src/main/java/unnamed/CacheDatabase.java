package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes URL check answers in NetShieldResultProvider's table (url, verify_type,
 * verify_status, created).
 */
public class CacheDatabase {

    public static CacheRecord query(Context context, Uri uri, String url) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { "verify_type", "verify_status" }, "url=?", new String[] { url }, "created DESC");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CacheRecord record = new CacheRecord();
            record.type = cursor.getInt(0);
            record.status = cursor.getInt(1);
            return record;
        } finally {
            cursor.close();
        }
    }

    public static Uri insert(Context context, Uri uri, WdinfoRequest request) {
        ContentValues values = new ContentValues();
        values.put("url", request.normalizedUrl);
        values.put("verify_type", request.responseParser.type);
        values.put("verify_status", request.code);
        values.put("created", System.currentTimeMillis());
        return context.getContentResolver().insert(uri, values);
    }
}
