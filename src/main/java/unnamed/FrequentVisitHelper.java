/*
 * Keeps per-site visit counts in the frequent_visit_two table behind a content provider.
 * recordVisit uses tab flags to decide whether a page load counts, then inserts or bumps a row
 * keyed by entry_url. That key is either a matched fixed channel URL or the tab's host.
 * loadFrequentVisits reads the top rows, after attenuateVisits has decayed all counts once per
 * elapsed day; the last decay day is kept in CustomPrefs.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequentVisitHelper {
  private static final String TAG = FrequentVisitHelper.class.getSimpleName();
  
  /**
   * Fixed channel entry URLs. A tab URL that contains one of them is counted under that entry
   * instead of under its host. matchKnownUrl scans from the end, so a path listed after its prefix
   * wins.
   */
  public static List<String> defaultUrls = new ArrayList<String>();
  
  static {
    defaultUrls.add("http://m.portal.example/");
    defaultUrls.add("http://m.portal.example/joke");
    defaultUrls.add("http://m.portal.example/hotsite");
    
    defaultUrls.add("http://m.market.example/soft/");
    defaultUrls.add("http://m.market.example/ebook/");
    defaultUrls.add("http://m.market.example/game/");
    defaultUrls.add("http://m.market.example/wallpaper/");
    defaultUrls.add("http://m.market.example/ring/");
  }
  
  /**
   * Returns true only when the decay statements actually ran. On the first call (stored value -1)
   * it only records the start of today and returns false.
   */
  public static boolean attenuateVisits(final Context context) {
    boolean didAttenuate = false;
    long record = CustomPrefs.getInstance().getFreqVisitAttenuationDate();
    long now = System.currentTimeMillis();
    if (record == -1) {
      // Rounds down to the start of the current UTC day; 24*60*60*1000 = 86,400,000 still fits in
      // an int.
      long beginOfTheDay = now - now % (24 * 60 * 60 * 1000);
      CustomPrefs.getInstance().setFreqVisitAttenuationDate(beginOfTheDay);
    } else {
      // Counts whole days since the stored day start. For example, 2.5 days later gives 2, so the
      // update runs twice; less than a day gives 0 and nothing happens.
      int passedDays = (int) Math.floor((now - record) / (24 * 60 * 60 * 1000));
      if (passedDays > 0) {
        // The new date is stored before the database work, so the next call measures from today.
        long beginOfTheDay = now - now % (24 * 60 * 60 * 1000);
        CustomPrefs.getInstance().setFreqVisitAttenuationDate(beginOfTheDay);
        CrashLogger.debug(TAG, "frequentvisit attenuationg passed days: " + passedDays);
        BrowserDbHelper dbHelper = new BrowserDbHelper(context, "browser.db", null, 41);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase != null) {
          for (int i = 0; i < passedDays; i++) {
            // Each pass maps a count v above 1 to round(v*0.8-0.5): 10 becomes 8 and then 6, 2
            // becomes 1, and rows at 1 are left unchanged.
            writableDatabase
                .execSQL("update frequent_visit_two set visits=round(visits * 0.8 - 0.5 ) where visits > 1");
          }
          writableDatabase.close();
          didAttenuate = true;
        }
      }
    }
    return didAttenuate;
  }

  /**
   * Returns up to viewCount items, ordered by most visits and then newest, with at most one item
   * per title. Returns null when the table is empty or any step throws. A viewCount below 1 never
   * stops the loop, so all of the at most 20 queried rows are used.
   */
  public static ArrayList<VisitItem> loadFrequentVisits(final Context context, final int viewCount) {
    Cursor cursor = null;
    try {
      ArrayList<VisitItem> jus = new ArrayList<VisitItem>();
      Map<String, VisitItem> previousJuPool = new HashMap<String, VisitItem>();
      ContentResolver resolver = context.getContentResolver();
      cursor = resolver.query(
          FrequentVisitTwoContract.frequentVisitTwoUri, 
          FrequentVisitTwoContract.columns, 
          null, 
          null, 
          "visits desc, created desc limit 20");
      if (cursor == null || cursor.getCount() == 0) {
        return null;
      }
      // Decay runs only once rows exist. When it runs, the table is queried again so the returned
      // counts include it.
      if (attenuateVisits(context)) {
        CursorUtil.closeQuietly(cursor);
        CursorUtil.closeQuietly(cursor);
        CrashLogger.debug(TAG, "frequent visit attenuation complete");
        cursor = resolver.query(
            FrequentVisitTwoContract.frequentVisitTwoUri, 
            FrequentVisitTwoContract.columns, 
            null, 
            null, 
            "visits desc, created desc limit 20");
      }
      while (cursor.moveToNext()) {
        VisitItem viewRelation = new VisitItem();
        viewRelation.id = cursor.getInt(0);
        viewRelation.title = cursor.getString(1);
        viewRelation.url = cursor.getString(3);
        viewRelation.visits = cursor.getInt(4);
        viewRelation.icon = cursor.getBlob(6);
        // Rows arrive sorted, so the first row seen for a title is the one with the most visits
        // and is the one kept. All null titles count as a single title.
        if (!previousJuPool.containsKey(viewRelation.title)) {
          CrashLogger.debug(TAG, "title: " + viewRelation.title + " count: " + viewRelation.visits);
          previousJuPool.put(viewRelation.title, viewRelation);
          jus.add(viewRelation);
        }
        if (jus.size() == viewCount) {
          break;
        }
      }
      return jus;
    } catch (Exception e){
      e.printStackTrace();
    } finally {
      CursorUtil.closeQuietly(cursor);
    }
    return null;
  }
  
  public static void clearFrequentVisits(final Context context) {
    ContentResolver resolver = context.getContentResolver();
    resolver.delete(FrequentVisitTwoContract.frequentVisitTwoUri, null, null);
  }
  
  /**
   * Reads the title and url of row _id, then deletes every row that has both values, not only that
   * row.
   */
  public static void deleteVisitById(final Context context, int id) {
    Cursor c = null;
    try {
      c = context.getContentResolver().query(FrequentVisitTwoContract.frequentVisitTwoUri, new String[]{"title", "url"}, "_id="+id, null, null);
      if (c != null && c.getCount() >0) {
        while (c.moveToNext()) {
          String title = c.getString(0);
          // Doubles single quotes so the value fits inside the quoted SQL literal built below; for
          // example, it's becomes it''s.
          if(title.contains("'")){
             title = title.replaceAll("'", "''");
          }
          String url = c.getString(1);
          if (url != null && url.contains("'")) {
            url = url.replaceAll("'", "''");
          }
          // A null url is matched with IS NULL, because url = NULL matches no row in SQL.
          context.getContentResolver().delete(FrequentVisitTwoContract.frequentVisitTwoUri, "title = '" + title + "'" + " AND " + (url == null ? "url IS NULL" : "url = '" + url + "'"), null);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }
  
  /**
   * 记录常访问，如果命中常访问标记，更新常访问记录
   */
  public static void recordVisit(final ContentResolver resolver, String url, final String title,
      String entryURL, final Handler mHandler, TabState tabState, final boolean isAsync) {
    if (tabState != null) {
      // 不计入常访问
      if ((tabState.flags & 0x20) == 0x20) {
        CrashLogger.debug("FrequentVisitHelper", "不记录最常访问" + "title:" + title);
        return;
      }
      // 计入常访问
      if ((tabState.flags & 0x10) == 0x10) {
        CrashLogger.debug("FrequentVisitHelper", "更新最常访问" + "title:" + title);
        // A tab URL under a fixed channel is counted under that channel URL; any other URL is
        // counted under its host.
        String matchUrl = matchKnownUrl(defaultUrls, tabState.url);
        if (!TextUtils.isEmpty(matchUrl)) {
          upsertVisit(resolver, url, title, matchUrl, isAsync);
        } else {
          upsertVisitByEntry(resolver, url, title, tabState.url, isAsync);
        }
      }
    }
  }
  
  /**
   * 优先存频道中的固定url
   */
  private static String matchKnownUrl(List<String> urlList, String url) {
    String matchUrl = null;
    if (urlList != null && urlList.size() > 0 && !TextUtils.isEmpty(url)) {
      for (int i = urlList.size() - 1; i >= 0; i--) {
        if (url.contains(defaultUrls.get(i))) {
          matchUrl = defaultUrls.get(i);
          break;
        }
      }
    }
    return matchUrl;
  }
  
  /**
   * 更新或插入数据库
   */
  private static void upsertVisit(final ContentResolver resolver, String url, final String title, final String entryURL,
      final boolean isAsync) {
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(entryURL)) {
      return;
    }
    Cursor cursor = null;
    try {
      cursor = resolver.query(FrequentVisitTwoContract.frequentVisitTwoUri, new String[]{
          "visits",
          "title_is_url"}, "entry_url LIKE ?", new String[]{entryURL}, null);
      
      ContentValues values = ContentValuesPool.getInstance().getContentValues();
      // When no row has this entry, one is inserted with a count of 1. title_is_url is set to 1
      // when the title and the url strip to the same host.
      if (cursor == null || cursor.getCount() == 0) {
        values.put("title", title);
        values.put("entry_url", entryURL);
        values.put("url", url);
        values.put("created", System.currentTimeMillis());
        values.put("visits", 1);
        if (UrlHelper.stripToHost(title).equals(UrlHelper.stripToHost(url))) {
          values.put("title_is_url", 1);
        } else {
          values.put("title_is_url", 0);
        }
        resolver.insert(
            FrequentVisitTwoContract.frequentVisitTwoUri, 
            values);
      } else if (cursor != null && cursor.getCount() > 0 && isAsync) {
        boolean titleIsUrl = false;
        while (cursor.moveToNext()) {
          // The flag is read as text and compared with "1". When several rows match, the last
          // row's flag decides.
          titleIsUrl = cursor.getString(cursor.getColumnIndex("title_is_url")).equals("1");
        }
        if (titleIsUrl && !title.contains(".com") && !title.contains(".cn")) {
          values.put("title", title);
          values.put("title_is_url", 0);
          resolver.update(
              FrequentVisitTwoContract.frequentVisitTwoUri, 
              values, 
              "entry_url LIKE ?", 
              new String[]{entryURL});
        }
      } else {
        // A synchronous call on an existing row adds one to the last matching row's count (for
        // example, 4 becomes 5). It writes that count, with a fresh created time, to every row
        // matching the entry.
        int visits = 0;
        while (cursor.moveToNext()) {
          visits = cursor.getInt(cursor.getColumnIndex("visits"));
        }
        values.put("created", System.currentTimeMillis());
        visits ++;
        values.put("visits", visits);
        resolver.update(
            FrequentVisitTwoContract.frequentVisitTwoUri, 
            values, 
            "entry_url LIKE ?", 
            new String[]{entryURL});
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
  
  /**
   * Follows the same three branches as upsertVisit, but the key is UrlHelper.stripToHost(entry).
   * The key is recomputed for the query, the insert and each update.
   */
  private static void upsertVisitByEntry(final ContentResolver resolver, String url, final String title, final String entry,
      final boolean isAsync) {
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(entry)) {
      return;
    }
    Cursor cursor = null;
    try {
      cursor = resolver.query(FrequentVisitTwoContract.frequentVisitTwoUri, new String[]{
          "visits",
          "title_is_url"}, "entry_url LIKE ?", new String[]{UrlHelper.stripToHost(entry)}, null);
      
      ContentValues values = ContentValuesPool.getInstance().getContentValues();
      if (cursor == null || cursor.getCount() == 0) {
        values.put("title", title);
        values.put("entry_url", UrlHelper.stripToHost(entry));
        values.put("url", url);
        values.put("created", System.currentTimeMillis());
        values.put("visits", 1);
        if (UrlHelper.stripToHost(title).equals(UrlHelper.stripToHost(url))) {
          values.put("title_is_url", 1);
        } else {
          values.put("title_is_url", 0);
        }
        resolver.insert(
            FrequentVisitTwoContract.frequentVisitTwoUri, 
            values);
      } else if (cursor != null && cursor.getCount() > 0 && isAsync) {
        boolean titleIsUrl = false;
        while (cursor.moveToNext()) {
          titleIsUrl = cursor.getString(cursor.getColumnIndex("title_is_url")).equals("1");
        }
        if (titleIsUrl && !title.contains(".com") && !title.contains(".cn")) {
          values.put("title", title);
          values.put("title_is_url", 0);
          resolver.update(
              FrequentVisitTwoContract.frequentVisitTwoUri, 
              values, 
              "entry_url LIKE ?", 
              new String[]{UrlHelper.stripToHost(entry)});
        }
      } else {
        int visits = 0;
        while (cursor.moveToNext()) {
          visits = cursor.getInt(cursor.getColumnIndex("visits"));
        }
        values.put("created", System.currentTimeMillis());
        visits ++;
        values.put("visits", visits);
        resolver.update(
            FrequentVisitTwoContract.frequentVisitTwoUri, 
            values, 
            "entry_url LIKE ?", 
            new String[]{UrlHelper.stripToHost(entry)});
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      CursorUtil.closeQuietly(cursor);
    }
  }
}
