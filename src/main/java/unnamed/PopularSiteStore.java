/*
 * Serves ranked site suggestions from a prebuilt SQLite database shipped as a raw resource.
 * copyDatabase writes that resource into an app-private directory, and the query methods lazily
 * open the file into one static database field that all the synchronized lookups share. Lookups
 * match by host prefix, by url prefix or by site name substring, ordered by rank, and examine at
 * most getLimit() rows. getByHost falls back to getByUrl when no host matches and tops up a short
 * result from it. Because openOrCreateDatabase creates an empty file when none exists, a query run
 * before the copy fails on the missing table and returns an empty list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.qihoo.browser.R;

public class PopularSiteStore {
    /**
     * Opened on first use by any lookup and shared by all of them afterwards; the synchronized
     * static methods serialize access to it.
     */
    private static SQLiteDatabase database = null;
    private static final String[] columns = {
            "ppid", "sitename", "rank", "host", "url"
    };

    public static final boolean copyDatabase(Context context) {
        boolean hasCopied = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dbFile = getDbFile(context, "qihoo_popular.db");
            is = context.getResources().openRawResource(R.raw.qihoo_popular);
            // Passing false truncates the file, so each copy replaces the earlier database instead
            // of appending to it.
            fos = new FileOutputStream(dbFile, false);

            int len = 0;
            byte[] buffer = new byte[8192];
            while (true) {
                len = is.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (len <= 0) {
                    break;
                }
                fos.write(buffer, 0, len);
                fos.flush();
            }
            // Set only after the whole stream is written; any exception leaves it false.
            hasCopied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return hasCopied;
    }

    /**
     * The cap of 8 bounds both the rows each lookup examines and the top-up size in fillRemaining.
     */
    public static int getLimit() {
        return 8;
    }

    public static final File getDbFile(Context context, String dbName) {
        // getDir returns the private "bookmark" directory, creating it when it does not exist, so
        // the database file lives there.
        return new File(context.getDir("bookmark", Context.MODE_PRIVATE), dbName);
    }

    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = null;
        db = SQLiteDatabase.openOrCreateDatabase(getDbFile(context, "qihoo_popular.db").getPath(), null);
        return db;
    }

    private static SuggestionItem fromCursor(Cursor cursor) {
        SuggestionItem item = new SuggestionItem();

        item.setPpid(cursor.getString(cursor.getColumnIndex("ppid")));
        item.setRank(cursor.getString(cursor.getColumnIndex("rank")));
        item.setSiteName(cursor.getString(cursor.getColumnIndex("sitename")));
        item.setHost(cursor.getString(cursor.getColumnIndex("host")));
        item.setUrl(cursor.getString(cursor.getColumnIndex("url")));

        // Every item built from this table gets type 3.
        item.setType(3);

        return item;
    }

    /**
     * 由于获取8条记录，在即便有重复的条件下，前面已经完成8条，故此处只完成8条之内的情况。
     *
     * @param count
     *            , 当前总条数
     * @param list
     *            , 已有的列表
     * @param context
     *            , context
     * @param host
     *            , host
     */
    private static void fillRemaining(int count, List<SuggestionItem> list, Context context, String host) {
        // Example: with 5 items and 6 url matches, remaining is 3 and subList(0, 3) adds three
        // items; with 2 url matches only those 2 are added.
        if (count < getLimit()) {// 不足8条，需要补充
            List<SuggestionItem> upList = getByUrl(context, host);
            if (null != upList && upList.size() > 0) {
                int remaining = getLimit() - count;
                int remaining2 = upList.size();

                List<SuggestionItem> subList = upList.subList(0, remaining >= remaining2 ? remaining2 : remaining);
                // subList is a view of upList; addAll copies its elements into the caller's list.
                list.addAll(subList);
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        // Closes the shared database only when isOpen reports false; an open database stays open
        // for the next lookup.
        if (null != database && !database.isOpen()) {
            database.close();
        }
    }

    // 按host前缀查询，无结果时按url前缀查询
    public static final synchronized List<SuggestionItem> getByHost(Context context, String host) {
        List<SuggestionItem> list = new ArrayList<SuggestionItem>();
        Cursor cursor = null;

        String[] strHost = new String[1];
        // Appending % makes a prefix match, so "ne" matches hosts that begin with "ne".
        strHost[0] = host + "%";
        try {
            if (null == database) {
                database = openDatabase(context);
            }
            cursor = database.query("popular_table", columns, "host LIKE ?", strHost, null, null, "rank");
            if (null != cursor && cursor.getCount() > 0) {
                int count = 0;
                // moveToNext runs before the counter check, and count++ compares the value from
                // before the increment; with 10 matching rows, the rows where count is 0 to 7 pass
                // and the ninth test fails, so 8 rows are examined. Duplicates are skipped, so the
                // list can hold fewer than 8.
                while (cursor.moveToNext() && count++ < getLimit()) {
                    SuggestionItem item = fromCursor(cursor);
                    if (!isDuplicate(list, item)) {// same condition items, check it out
                        list.add(item);
                    }
                }
                // Tops up from url matches only when duplicates or few host matches left the list
                // under the limit.
                fillRemaining(list.size(), list, context, host);
            } else {
                // No host matched at all, so every url match is returned; getByUrl is synchronized
                // on the same class, and the lock is reentrant, so this nested call does not
                // block.
                List<SuggestionItem> upList = getByUrl(context, host);
                if (null != upList && upList.size() > 0) {
                    list.addAll(upList);
                }

            }

        } catch (Exception e) {
            // Exceptions are only logged, and the list built so far is returned.
            CrashLogger.info("gy", e.toString());
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    public static final synchronized List<SuggestionItem> getByUrl(Context context, String host) {
        List<SuggestionItem> list = new ArrayList<SuggestionItem>();
        Cursor cursor = null;

        String[] strUrl = new String[1];
        // Also a prefix match, but against the url column.
        strUrl[0] = host + "%";
        try {
            if (null == database) {
                database = openDatabase(context);
            }
            cursor = database.query("popular_table", columns, "url LIKE ?", strUrl, null, null, "rank");
            if (null != cursor && cursor.getCount() > 0) {
                int count = 0;
                while (cursor.moveToNext() && count++ < getLimit()) {
                    SuggestionItem item = fromCursor(cursor);
                    if (!isDuplicate(list, item)) {// same condition items, check it out
                        list.add(item);
                    }
                }
            }

        } catch (Exception e) {
            CrashLogger.info("gy", e.toString());
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    public static final synchronized List<SuggestionItem> getBySiteName(Context context, String siteName) {
        List<SuggestionItem> list = new ArrayList<SuggestionItem>();
        Cursor cursor = null;

        String[] strSiteName = new String[1];
        // Wrapping in % on both sides matches the name anywhere inside sitename.
        strSiteName[0] = "%" + siteName + "%";
        try {
            if (null == database) {
                database = openDatabase(context);
            }
            cursor = database.query("popular_table", columns, "sitename LIKE ?", strSiteName, null, null, "rank");
            if (null != cursor && cursor.getCount() > 0) {
                int count = 0;
                while (cursor.moveToNext() && count++ < getLimit()) {
                    SuggestionItem item = fromCursor(cursor);
                    if (!isDuplicate(list, item)) {// same condition items, check it out
                        list.add(item);
                    }
                }
            }

        } catch (Exception e) {
            CrashLogger.info("gy", e.toString());
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    /**
     * Only items whose host is one of the three listed search hosts are checked; an item with any
     * other host is never a duplicate, so those can repeat.
     */
    private static final boolean isDuplicate(List<SuggestionItem> list, SuggestionItem item) {
        boolean result = false;

        String curHost = item.getHost();
        if (curHost.equals("so.com") || curHost.equals("haosou.com") || curHost.equals("sou.com")) {
            String curName = item.getSiteName();
            String curUrl = item.getUrl();
            // An empty name or url means this item is never treated as a duplicate.
            if (TextUtils.isEmpty(curName) || TextUtils.isEmpty(curUrl)) {
                return result;
            }
            Iterator<SuggestionItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                SuggestionItem next = iterator.next();
                String tempHost = next.getHost();
                if (tempHost.equals("so.com") || tempHost.equals("haosou.com") || tempHost.equals("sou.com")) {
                    String tempName = next.getSiteName();
                    String tempUrl = next.getUrl();
                    if (TextUtils.isEmpty(tempName) || TextUtils.isEmpty(tempUrl)) {
                        continue;
                    }
                    // A duplicate needs both the same site name and the same url as an earlier
                    // item from one of the search hosts.
                    if (tempName.equals(curName) && tempUrl.equals(curUrl)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
