package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.qihoo.browser.download.DownloadService;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * The downloads table behind Assertions.CONTENT_URI (.../my_downloads, rows flagged deleted are
 * hidden) and Assertions.ALL_DOWNLOADS_URI (.../all_downloads). A trailing id picks one row. New
 * and changed rows start DownloadService, which does the transfers.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT, _data TEXT,"
                        + " mimetype TEXT, destination INTEGER DEFAULT 0, visibility INTEGER DEFAULT 1, control INTEGER DEFAULT 0,"
                        + " status INTEGER DEFAULT 190, lastmod INTEGER, useragent TEXT, cookiedata TEXT, referer TEXT,"
                        + " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, title TEXT, description TEXT,"
                        + " deleted INTEGER DEFAULT 0, mediaprovider_uri TEXT, download_speed INTEGER DEFAULT 0,"
                        + " cloud_id INTEGER DEFAULT 0, cloud_status INTEGER DEFAULT 0, cloud_msg INTEGER DEFAULT 0,"
                        + " notification_extras_invalid INTEGER DEFAULT 0, http_accept_range INTEGER DEFAULT 0,"
                        + " content_length INTEGER DEFAULT -1, file_show_name TEXT, download_list_visibility INTEGER DEFAULT 0,"
                        + " taskId INTEGER DEFAULT 0, token TEXT, webview TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Adds the row id and, for my_downloads, the not-deleted condition to a selection. */
    private static String where(Uri uri, String selection, List<String> args, String[] selectionArgs) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(selection)) {
            sb.append("(").append(selection).append(")");
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            sb.append(sb.length() > 0 ? " AND " : "").append("_id = ?");
            args.add(segments.get(1));
        }
        if (!segments.isEmpty() && "my_downloads".equals(segments.get(0))) {
            sb.append(sb.length() > 0 ? " AND " : "").append("deleted != 1");
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new java.util.ArrayList<String>();
        String whereClause = where(uri, selection, args, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, whereClause, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("lastmod")) {
            row.put("lastmod", System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        changed(uri, true);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new java.util.ArrayList<String>();
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
        if (count > 0) {
            changed(uri, values.containsKey("status") || values.containsKey("control") || values.containsKey("deleted"));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new java.util.ArrayList<String>();
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
        if (count > 0) {
            changed(uri, true);
        }
        return count;
    }

    /** The file of one row, for the app that opens or installs it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
        String path = null;
        try {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new java.io.File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Tells observers of both views and wakes the download service to look at the rows again. */
    private void changed(Uri uri, boolean wakeService) {
        Context context = getContext();
        context.getContentResolver().notifyChange(Assertions.CONTENT_URI, null);
        context.getContentResolver().notifyChange(Assertions.ALL_DOWNLOADS_URI, null);
        if (!wakeService) {
            return;
        }
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            // Not allowed while the app is in the background: the service picks the rows up when it next starts.
        }
    }
}
