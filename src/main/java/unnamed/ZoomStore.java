/*
 * Saves and looks up a page zoom per root domain in a content provider table, keyed by the
 * lowercased root domain. saveScale trims the oldest rows before each insert, and getScale reads
 * the newest row for the domain as a whole percent. With is100Scale set, both convert against the
 * WebView default scale, which initZoomPercent caches in SystemInfo.zoomPercent.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.webkit.WebView;

public class ZoomStore {
    public static final void saveScale(Context context, String url, float scale, boolean is100Scale) {
        try {
            ContentResolver cr = context.getContentResolver();
            trimOldRecords(cr);
            String urlStr = UrlHelper.getRootDomain(url).toLowerCase();
            ContentValues values = new ContentValues();
            values.put("url", urlStr);
            if (is100Scale) {
                initZoomPercent(context);
                // Scales relative to the default: with zoomPercent 150, a scale of 1.0 is stored
                // as 1.5.
                scale *= ((float) SystemInfo.zoomPercent) / 100.0f;
                CrashLogger.error("info", "----zoomie scale saved:" + scale);
            }
            values.put("scale", Float.valueOf(scale));
            CrashLogger.error("info", "-----tag save url:" + urlStr + "&scale:" + scale);
            // Always adds a new row; an exception anywhere above is logged and the save is
            // dropped.
            cr.insert(ScaleContract.scaleUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int getScale(Context context, String url, boolean is100Scale) {
        Cursor cursor = null;
        int lastScale = 0;
        // A blank URL skips the query and gives 0, the same value as no saved row or an error.
        if (StringUtils.isBlank(url)) {
            return 0;
        }
        String urlStr;
        try {
            ContentResolver cr = context.getContentResolver();
            urlStr = UrlHelper.getRootDomain(url).toLowerCase();
            String[] string = new String[1];
            string[0] = urlStr;
            cursor = cr.query(ScaleContract.scaleUri, ScaleContract.columns, "url=?", string, "_id DESC");

            // saveScale always inserts and never replaces, so one domain can have several rows.
            // Rows come back newest first, and only the first row returned is read.
            if (cursor != null && cursor.moveToNext()) {
                // Converts the stored scale from the third projected column to a percent: 1.5
                // becomes 150. With is100Scale and zoomPercent 150, that becomes 150 / 1.5 = 100.
                lastScale = (int) (cursor.getFloat(2) * 100.0f);
                if (is100Scale) {
                    initZoomPercent(context);
                    lastScale = (int) (((float) lastScale) / (((float) SystemInfo.zoomPercent) / 100.0f));
                    CrashLogger.error("info", "----zommie scale:" + lastScale);
                }
            }
            CrashLogger.error("info", "-----tag get url:" + urlStr + "&scale:" + lastScale);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastScale;
    }

    public static final void deleteAll(Context context) {
        int count = 0;
        try {
            // The deleted row count is only logged.
            count = context.getContentResolver().delete(ScaleContract.scaleUri, null, null);
            CrashLogger.error("info", "---delete num:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void trimOldRecords(ContentResolver cr) {
        Cursor cursor = null;
        try {
            // Ascending _id order puts the oldest rows first.
            cursor = cr.query(ScaleContract.scaleUri, ScaleContract.columns, null, null, "_id");
            // Once the table is full, drop the five oldest rows
            if (cursor.moveToFirst() && cursor.getCount() >= 5000) {
                for (int i = 0; i < 5; i++) {
                    // Each pass deletes the row under the cursor by its _id from the first column.
                    // At 5000 rows, a save leaves 4995 rows before its own insert.
                    cr.delete(ScaleContract.scaleUri, "_id = " + Integer.valueOf(cursor.getInt(0)).toString(), null);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static final void initZoomPercent(Context context) {
        // Computed once: 0 means not set yet, and the WebView scale times 100 is kept for later
        // calls, so 1.5 gives 150.
        if (SystemInfo.zoomPercent == 0) {
            SystemInfo.zoomPercent = (int) (new WebView(context).getScale() * 100.0f);
            CrashLogger.error("info", "-----init percent:" + SystemInfo.zoomPercent);
        }
    }
}
