package com.qihoo.browser.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.BrowserDbHelper;
import unnamed.BookmarkContract;
import unnamed.TransactionalProvider;

/**
 * The browser's own data (authority com.qihoo.freebrowser.db.provider, see BrowserContract):
 * each table of browser.db is served as "table" and "table/#"; "bookmarks/folder" holds the folders.
 */
public class BrowserProvider extends TransactionalProvider {

    public static final String AUTHORITY = "com.qihoo.freebrowser.db.provider";

    private static final String[] TABLES = { "bookmarks", "history", "frequent_visit", "frequent_visit_two",
            "searches", "user_input_history", "scale", "pc_url", "info_from_pc", "push_history", "push_dotting",
            "connection_dot", "website_loading_dot" };

    private static final int FOLDERS = 1000;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /** Bookmark columns qualified for queries that join bookmarks with images. */
    public static final HashMap<String, String> bookmarkProjectionMap = new HashMap<String, String>();

    /** The open helper of the running provider; null until the provider is created. */
    public static BrowserDbHelper dbHelper;

    static {
        for (int i = 0; i < TABLES.length; i++) {
            uriMatcher.addURI(AUTHORITY, TABLES[i], 2 * i);
            uriMatcher.addURI(AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
        uriMatcher.addURI(AUTHORITY, "bookmarks/folder", FOLDERS);
        for (String column : BookmarkContract.columns) {
            bookmarkProjectionMap.put(column, "bookmarks." + column + " AS " + column);
        }
    }

    /** Adds http:// where the scheme is missing and lower-cases scheme and host, so equal sites compare equal. */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = Uri.parse("http://" + url);
        }
        String host = uri.getHost();
        Uri.Builder builder = uri.buildUpon().scheme(uri.getScheme().toLowerCase());
        if (host != null) {
            builder.encodedAuthority(uri.getEncodedAuthority().replace(host, host.toLowerCase()));
        }
        return builder.build().toString();
    }

    @Override
    public SQLiteOpenHelper createDbHelper(Context context) {
        dbHelper = new BrowserDbHelper(context, "browser.db", null, 41);
        return dbHelper;
    }

    /** The table a uri names, and for "table/#" and "bookmarks/folder" the selection narrowed to it (a row's id as its third). */
    private static String[] resolve(Uri uri, String selection) {
        int match = uriMatcher.match(uri);
        if (match == FOLDERS) {
            return new String[] { "bookmarks", concat("folder=1", selection), null };
        }
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String id = null;
        if (match % 2 == 1) {
            selection = concat("_id=?", selection);
            id = String.valueOf(ContentUris.parseId(uri));
        }
        return new String[] { TABLES[match / 2], selection, id };
    }

    /** The selection's arguments, the row's id of a "table/#" uri first. */
    private static String[] args(String[] target, String[] selectionArgs) {
        if (target[2] == null) {
            return selectionArgs;
        }
        String[] all = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        all[0] = target[2];
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, all, 1, selectionArgs.length);
        }
        return all;
    }

    private static String concat(String where, String selection) {
        return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
    }

    private static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = resolve(uri, selection);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(target[0]);
        Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projection, target[1], args(target, selectionArgs), null, null,
                sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), tableUri(target[0]));
        }
        return cursor;
    }

    @Override
    public Uri insertRow(Uri uri, ContentValues values, boolean transactional) {
        String table = resolve(uri, null)[0];
        long id = db.insert(table, null, values);
        if (id < 0) {
            return null;
        }
        addPendingUri(tableUri(table));
        return ContentUris.withAppendedId(tableUri(table), id);
    }

    @Override
    public int updateRows(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            boolean transactional) {
        String[] target = resolve(uri, selection);
        int count = db.update(target[0], values, target[1], args(target, selectionArgs));
        if (count > 0) {
            addPendingUri(tableUri(target[0]));
        }
        return count;
    }

    @Override
    public int deleteRows(Uri uri, String selection, String[] selectionArgs, boolean transactional) {
        String[] target = resolve(uri, selection);
        int count = db.delete(target[0], target[1], args(target, selectionArgs));
        if (count > 0) {
            addPendingUri(tableUri(target[0]));
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return "vnd.android.cursor.dir/" + (segments.isEmpty() ? "" : segments.get(0));
    }
}
