/*
 * Stores and reads three kinds of dotting records through the app's ContentResolver: push records
 * found by type and key, connection dots and website loading dots. Both push lookups reuse
 * queryPushDottingCursor and turn each row into a record with readPushDotting. Rows come back
 * ordered by _id descending, so the first row is the highest id. Connection and loading dots are
 * inserted one at a time, read back as model lists newest first, and deleted all at once. Only the
 * push methods write to Logger and FileLog.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.dotting.ConnectionDotModel;
import com.qihoo.browser.dotting.WebsiteLoadingDotModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over content providers for push dotting records, connection dots and website
 * loading dots. All of them go through AppGlobals.appContext.
 */
public class DottingStore {
    /**
     * 获取最新的保存的打点记录
     */
    public static PushDottingRecord findPushDotting(String type, String key) {
        // Declared outside the try so that finally can still close it when the query or the read
        // throws.
        Cursor cursor = null;
        PushDottingRecord pushDotting = null;
        try {
            cursor = queryPushDottingCursor(type, key);
            // Only the first row is read, which is the highest _id because of the descending
            // order. Any exception is swallowed, so a failed query looks the same as no match.
            if (cursor != null && cursor.moveToNext()) {
                pushDotting = readPushDotting(cursor);
            }
        }
        catch (Exception e) {
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Null when no row matched or when anything in the try threw.
        return pushDotting;
    }

    /**
     * 获取所有的保存的打点记录
     */
    public static List<PushDottingRecord> queryPushDottings(String type) {
        Cursor cursor = null;
        try {
            // A null key drops the key clause, so this filters by type alone; an empty type as
            // well gives every row.
            cursor = queryPushDottingCursor(type, null);
            List<PushDottingRecord> pushDottings = new ArrayList<PushDottingRecord>();
            while (cursor != null && cursor.moveToNext()) {
                pushDottings.add(readPushDotting(cursor));
            }
            // Returns an empty list when nothing matches. Null comes back only when something
            // threw, so callers have to handle both.
            return pushDottings;
        }
        catch (Exception e) {
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Expects all five columns in the cursor. The names here must match the provider's columns.
     */
    private static PushDottingRecord readPushDotting(Cursor cursor) {
        // Both callers catch exceptions, so a failure to read a column here ends the lookup with
        // null rather than crashing.
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String url = cursor.getString(cursor.getColumnIndex("push_dotting_url"));
        String type = cursor.getString(cursor.getColumnIndex("push_dotting_type"));
        String key = cursor.getString(cursor.getColumnIndex("push_dotting_key"));
        String message = cursor.getString(cursor.getColumnIndex("push_dotting_message"));
        PushDottingRecord db = new PushDottingRecord(id, url, type, key, message);
        return db;
    }

    /**
     * Builds the where clause only from non-empty arguments. For example, type "a" and key "b"
     * give "push_dotting_type=? and push_dotting_key=?" with args [a, b]. When both are empty, the
     * selection is null and matches every row. The caller must close the returned cursor.
     */
    public static Cursor queryPushDottingCursor(String type, String key) {
        Logger.d("Dotting", "queryPushDotting");
        FileLog.appendLog("queryPushDotting", null);
        StringBuilder selectionBuilder = new StringBuilder();
        List<String> selectionArgs = new ArrayList<String>();
        if (!TextUtils.isEmpty(type)) {
            selectionBuilder.append("push_dotting_type");
            selectionBuilder.append("=?");
            selectionArgs.add(type);
        }
        if (!TextUtils.isEmpty(key)) {
            // The length is above one only when the type clause was appended, so " and " never
            // comes first.
            if (selectionBuilder.length() > 1) {
                selectionBuilder.append(" and ");
            }
            selectionBuilder.append("push_dotting_key");
            selectionBuilder.append("=?");
            selectionArgs.add(key);
        }
        String selection = null;
        if (selectionBuilder.toString().length() > 0) {
            selection = selectionBuilder.toString();
        }
        // The array has one entry per '?' appended above, in the same order: type first, then key.
        String[] selectionArgsString = selectionArgs.toArray(new String[0]);
        // Newest rows first, which findPushDotting relies on to return the latest record.
        String order = "_id desc";
        Cursor cursor = AppGlobals.appContext.getContentResolver().query(PushDottingContract.pushDottingUri, null, selection,
                selectionArgsString, order);
        return cursor;
    }

    /**
     * 更新打点记录
     */
    public static void updatePushDotting(PushDottingRecord pushdotting) {
        Logger.d("Dotting", "updatePushDotting");
        FileLog.appendLog("updatePushDotting", null);
        ContentValues values = new ContentValues();
        values.put("push_dotting_url", pushdotting.getUrl());
        values.put("push_dotting_key", pushdotting.getKey());
        values.put("push_dotting_type", pushdotting.getType());
        values.put("push_dotting_message", pushdotting.getMessage());
        // Matches the row by the record's id, for example 17 becomes the argument "17". All four
        // fields are overwritten with the record's values and _id itself is not written. The count
        // of updated rows is discarded.
        AppGlobals.appContext.getContentResolver().update(PushDottingContract.pushDottingUri, values, "_id=?",
                new String[] { "" + pushdotting.getId() });
    }

    /**
     * 插入打点记录
     */
    public static Uri insertPushDotting(PushDottingRecord pushdotting) {
        Logger.d("Dotting", "insertPushDotting: " + pushdotting.getMessage());
        FileLog.appendLog("insertPushDotting: " + pushdotting.getMessage(), null);
        ContentValues values = new ContentValues();
        values.put("push_dotting_url", pushdotting.getUrl());
        values.put("push_dotting_key", pushdotting.getKey());
        values.put("push_dotting_type", pushdotting.getType());
        values.put("push_dotting_message", pushdotting.getMessage());
        // No _id is put, so the provider assigns it. The returned Uri is whatever the provider
        // gives back, and ContentResolver.insert may return null.
        Uri uri = AppGlobals.appContext.getContentResolver().insert(PushDottingContract.pushDottingUri, values);
        return uri;
    }

    public static int deletePushDotting(long id) {
        Logger.d("Dotting", "deletePushDotting");
        FileLog.appendLog("deletePushDotting", null);
        // Returns the number of rows deleted, which is 0 when no row has that id.
        return AppGlobals.appContext.getContentResolver().delete(PushDottingContract.pushDottingUri, "_id= ?", new String[] { ""+id });
    }

    /**
     * Returns 0 for null or empty text and -1 if any character is not an ASCII digit; "42" gives
     * 42 and "-5" gives -1. An all-digit string beyond int range makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static final int parseDigitsOrMinusOne(String text) {
        // Stays 0 when the text is null or empty, because the parse below is skipped.
        int result = 0;
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            for (int idx = 0; idx < len; ++idx) {
                char ch = text.charAt(idx);
                if (ch >= '0' && ch <= '9') {
                } else {
                    return -1;
                }
            }
            result = Integer.valueOf(text);
        }

        return result;
    }

    public static Uri insertConnectionDot(ConnectionDotModel conn) {
        ContentValues values = new ContentValues();
        values.put("wid", conn.getWid());
        values.put("citycode", conn.getCitycode());
        values.put("dnsip", conn.getDnsip());
        values.put("dnslookupip", conn.getDnslookupip());
        values.put("size", conn.getSize());
        values.put("uptime", conn.getUptime());
        values.put("url", conn.getUrl());
        // The record is inserted without an _id, and the provider's Uri for the new row is
        // returned.
        return AppGlobals.appContext.getContentResolver().insert(ConnectionDotContract.connectionDotUri, values);
    }
    
    /**
     * limitClause is appended straight after "_id desc", so it must begin with a space, as in "
     * limit 10". An empty clause returns all rows, newest first.
     */
    public static List<ConnectionDotModel> queryConnectionDots(String limitClause) {
        List<ConnectionDotModel> ret = new ArrayList<ConnectionDotModel>();
        Cursor cursor = AppGlobals.appContext.getContentResolver().query(ConnectionDotContract.connectionDotUri, null, null,
                new String[] {}, "_id desc" + limitClause);
        // The constructor takes url and dnsLookupIp before size and dnsip, which is a different
        // order from the puts in insertConnectionDot. Only the column names link the two, so they
        // must stay in step.
        while (cursor != null && cursor.moveToNext()) {
            String wid = cursor.getString(cursor.getColumnIndex("wid"));
            int citycode = cursor.getInt(cursor.getColumnIndex("citycode"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String dnsLookupIp = cursor.getString(cursor
                    .getColumnIndex("dnslookupip"));
            long size = cursor.getLong(cursor.getColumnIndex("size"));
            String dnsip = cursor.getString(cursor.getColumnIndex("dnsip"));
            long uptime = cursor.getLong(cursor.getColumnIndex("uptime"));
            ConnectionDotModel model = new ConnectionDotModel(wid, citycode, url, dnsLookupIp,
                    size, dnsip, uptime);
            ret.add(model);
        }
        // The cursor is closed only after the loop has read every row. A null cursor gives an
        // empty list.
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }
    
    /**
     * With a null selection, every row is deleted.
     */
    public static void deleteAllConnectionDots() {
        // An empty args array goes with the null selection because there are no placeholders.
        AppGlobals.appContext.getContentResolver().delete(ConnectionDotContract.connectionDotUri, null, new String[] {});
    }
    
    public static Uri insertWebsiteLoadingDot(WebsiteLoadingDotModel model) {
        ContentValues values = new ContentValues();
        values.put("wid", model.getWid());
        values.put("citycode", model.getCitycode());
        values.put("url", model.getUrl());
        values.put("loadingtime", model.getLoadingtime());
        return AppGlobals.appContext.getContentResolver().insert(WebsiteLoadingDotContract.websiteLoadingDotUri, values);
    }
    
    public static List<WebsiteLoadingDotModel> queryWebsiteLoadingDots(String limitClause) {
        List<WebsiteLoadingDotModel> ret = new ArrayList<WebsiteLoadingDotModel>();
        // Same limitClause rule as queryConnectionDots: it is appended to "_id desc", so it must
        // start with a space or be empty.
        Cursor cursor = AppGlobals.appContext.getContentResolver().query(WebsiteLoadingDotContract.websiteLoadingDotUri, null, null,
                new String[] {}, "_id desc" + limitClause);
        // Each row becomes a model of wid, citycode, url and loadingtime, the same four columns
        // insertWebsiteLoadingDot writes.
        while (cursor != null && cursor.moveToNext()) {
            String wid = cursor.getString(cursor.getColumnIndex("wid"));
            int citycode = cursor.getInt(cursor.getColumnIndex("citycode"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            long loadingTime = cursor.getLong(cursor.getColumnIndex("loadingtime"));
            WebsiteLoadingDotModel model = new WebsiteLoadingDotModel(wid, citycode, url, loadingTime);
            ret.add(model);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }
    
    public static void deleteAllWebsiteLoadingDots() {
        // The null selection matches every website loading row.
        AppGlobals.appContext.getContentResolver().delete(WebsiteLoadingDotContract.websiteLoadingDotUri, null, new String[] {});
    }
}
