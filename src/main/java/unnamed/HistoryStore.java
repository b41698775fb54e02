package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The browsing history held in memory (most visited first) so that typed text can be matched
 * against it without a query per key press.
 */
public class HistoryStore {

    private static List<UrlTitleEntry> entries;
    private static volatile boolean ready = false;

    /**
     * Loads the history table, on a background thread when async is set.
     */
    public static void init(final Context context, boolean async) {
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(context);
                }
            }, "HistoryStore").start();
        } else {
            load(context);
        }
    }

    private static void load(Context context) {
        List<UrlTitleEntry> list = new ArrayList<UrlTitleEntry>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryContract.historyUri,
                    new String[]{"url", "title"}, null, null, "visits DESC, created DESC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(new UrlTitleEntry(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        entries = Collections.synchronizedList(list);
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static List<UrlTitleEntry> getEntries() {
        return entries;
    }

    /**
     * Entries whose url or title contains the keyword, ignoring case, in stored order.
     */
    public static List<UrlTitleEntry> search(Context context, String keyword) {
        List<UrlTitleEntry> result = new ArrayList<UrlTitleEntry>();
        if (!ready || TextUtils.isEmpty(keyword)) {
            return result;
        }
        String key = keyword.toLowerCase(Locale.getDefault());
        synchronized (entries) {
            for (UrlTitleEntry entry : entries) {
                if ((entry.url != null && entry.url.toLowerCase(Locale.getDefault()).contains(key))
                        || (entry.title != null && entry.title.toLowerCase(Locale.getDefault()).contains(key))) {
                    result.add(entry);
                }
            }
        }
        return result;
    }
}
