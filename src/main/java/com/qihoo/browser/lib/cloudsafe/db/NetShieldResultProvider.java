/*
 * Exposes the shieldrecords table of ShieldDbHelper's database through a content provider under a
 * single authority. Two URI shapes are matched: the whole table (code 100) and one row by numeric
 * id (code 101). query, update and delete all pass through whereWithId. For the single-row shape
 * it adds a rowid condition; otherwise it uses the caller's selection unchanged. insert ignores
 * the URI it is given and returns the URI of the new row.
 */
package com.qihoo.browser.lib.cloudsafe.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import unnamed.ShieldDbHelper;

public class NetShieldResultProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.qihoo.freebrowser.urlverify/shieldrecords");

    /**
     * URIs that match neither shape yield NO_MATCH, so getType returns null and whereWithId keeps
     * the caller's selection as it is.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.qihoo.freebrowser.urlverify",
                "shieldrecords", 100);
        uriMatcher.addURI("com.qihoo.freebrowser.urlverify",
                "shieldrecords/#", 101);
    }

    private SQLiteOpenHelper dbHelper;

    /**
     * For example, shieldrecords/7 with the selection safe=1 becomes rowid=7 AND (safe=1). The
     * parentheses keep an OR inside the caller's selection from escaping the id condition.
     */
    private static String whereWithId(Uri uri, String selection) {
        if (uriMatcher.match(uri) != 101) {
            return selection;
        }
        String idClause = "rowid=" + ContentUris.parseId(uri);
        if (selection == null || selection.length() == 0) {
            return idClause;
        }
        return idClause + " AND (" + selection + ")";
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ShieldDbHelper(getContext());
        // Returning true reports that the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        return db.query("shieldrecords", projection, whereWithId(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String ret = null;
        switch (uriMatcher.match(uri)) {
            case 100:
                ret = "vnd.android.cursor.dir/vnd.netshield.results";
                break;
            case 101:
                ret = "vnd.android.cursor.item/vnd.netshield.result";
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLite returns -1 when an insert fails. Any result that is not above 0 therefore leads
        // to a null return instead of a row URI.
        long rowId = db.insert("shieldrecords", null, values);
        if (rowId > 0) {
            // The returned URI always has the single-row shape, so row 12 gives shieldrecords/12,
            // which matches code 101.
            Uri resultUri = Uri.withAppendedPath(CONTENT_URI,
                    String.valueOf(rowId));
            return resultUri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows removed. A table URI with no selection removes every row.
        return db.delete("shieldrecords", whereWithId(uri, selection),
                selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("shieldrecords", values, whereWithId(uri, selection),
                selectionArgs);
    }

}
