/*
 * Copies browser history and bookmarks out of another installed app's content provider into this
 * app's own tables, then deletes them at the source. It picks the first of three package variants
 * whose entry activity resolves. The matching index into the parallel authority list then builds
 * the source URIs. The history and bookmark transfers fail independently.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class BrowserDataMigrator {
    /**
     * Probed in order. The index of the first installed variant selects the provider authority at
     * the same position, so both arrays must keep the same length and order.
     */
    private static final String[] mobileSafePackages = new String[]{
        "com.qihoo360.mobilesafe_meizu",
        "com.qihoo360.mobilesafe_mtk6573",
        "com.qihoo360.mobilesafe"
    };
    private static final String[] providerAuthorities = new String[]{
        "com.qihoo.freebrowser_lite.db.provider_meizu",
        "com.qihoo.freebrowser_lite.db.provider_mtk6573",
        "com.qihoo.freebrowser_lite.db.provider"
    };
    /**
     * Assigned during each transfer to the chosen provider's frequent_visit path.
     */
    private static Uri FREQUENT_VISIT_URI;

    public static void migrate(Context context) {
        transferData(context);
    }

    private static void transferData(Context context) {
        int sdkIndex = findMobileSafeIndex(context);
        // -1 means none of the variants is installed, so nothing is transferred.
        if(sdkIndex == -1) {
            CrashLogger.error("BrowserSDKUpdater", "no any version of mobilesafe installed, transmission Abort!");
            return;
        }
        Uri historyUri = buildProviderUri(context, providerAuthorities[sdkIndex], "history");
        Uri bookmarkUri = buildProviderUri(context, providerAuthorities[sdkIndex], "bookmarks");
        FREQUENT_VISIT_URI = buildProviderUri(context, providerAuthorities[sdkIndex], "frequent_visit");
        CrashLogger.info("BrowserSDKUpdater", "start transmission from SDK:HISTORY_URI"+historyUri+"\nBOOKMARK_URI"+bookmarkUri);
        // Separate try blocks let bookmarks still transfer when the history copy throws.
        try {
            transferHistory(context, historyUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            transferBookmarks(context, bookmarkUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first index whose package resolves the named entry activity, or -1 if none does
     * or the lookup throws.
     */
    private static int findMobileSafeIndex(Context context) {
        try {
            Intent intent = new Intent();
            PackageManager packageManager = context.getPackageManager();
            for(int i = 0; i < mobileSafePackages.length; i ++) {
                intent.setComponent(new ComponentName(mobileSafePackages[i], "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
                List<ResolveInfo> resolveInfos=packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if(!resolveInfos.isEmpty()) return i;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static Uri buildProviderUri(Context context, String authority, String lastSegment) {
        return Uri.withAppendedPath(Uri.parse("content://" + authority), lastSegment);
    }

    /**
     * Reads every source row using the BookmarkContract projection and inserts one local row per
     * source row. Column indexes assume that projection's order, for example index 7 is pos and
     * index 8 is the modify time.
     */
    private static void transferBookmarks(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, BookmarkContract.columns, null, null, null);
            // One ContentValues is reused and cleared after each insert, so fields from one row do
            // not carry into the next.
            ContentValues values = new ContentValues();
            if(cursor != null && cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                {
                    values.put("title", cursor.getString(1));
                    values.put("url", cursor.getString(2));
                    values.put("folder", cursor.getInt(3));
                    values.put("parent", cursor.getInt(4));
                    values.put("pos", cursor.getInt(7));
                    values.put("last_modify_time", cursor.getLong(8));
                    context.getContentResolver().insert(BookmarkContract.bookmarksUri, values);
                    values.clear();
                }
                // The source is deleted only when at least one row was read. If any insert throws,
                // this delete is skipped and the source rows remain.
                context.getContentResolver().delete(uri, null, null);
            }
        } finally {
            // The cursor is closed even when an insert or delete throws.
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Same pattern as transferBookmarks, applied to history rows. It copies url, title, favicon
     * blob, visit count, type and creation time, then deletes the source rows.
     */
    private static void transferHistory(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, HistoryContract.columns, null, null, null);
            ContentValues values = new ContentValues();
            if(cursor != null && cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                {
                    values.put("url", cursor.getString(2));
                    values.put("title", cursor.getString(1));
                    values.put("favicon", cursor.getBlob(5));
                    values.put("visits", cursor.getInt(3));
                    values.put("type", cursor.getInt(7));
                    values.put("created", cursor.getLong(4));
                    context.getContentResolver().insert(HistoryContract.historyUri, values);
                    values.clear();
                }
                context.getContentResolver().delete(uri, null, null);
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
}
