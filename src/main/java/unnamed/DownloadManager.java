/*
 * Client layer over a download content provider. Instance methods use the resolver set by init and
 * the CONTENT_URI base to insert, query, pause, restart and delete rows, hand bulk work to
 * operation objects, and wrap query results in DownloadCursor. Static helpers take a Context: the
 * per-id pause, fail and resume helpers use CONTENT_URI, and the rest use ALL_DOWNLOADS_URI.
 * Multi-id selections come from idSelection and selectionArgs, which must be built from the same
 * array. init has to run before any instance method that touches resolver or userAgent.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.qihoo.browser.plugin.BrowserProxyApplication;

import java.io.File;
import java.util.ArrayList;

public class DownloadManager
{
  /**
   * Projection shared by query and queryByUri. The AS aliases let callers read columns as
   * local_filename, media_type, total_size and so on. local_uri and reason are constant
   * placeholders that DownloadCursor replaces on read, so they must stay in this list for
   * getColumnIndex to find them.
   */
  public static final String[] COLUMNS = { BaseColumns._ID, "_data AS local_filename",
		  "mediaprovider_uri",
		  "destination",
		  "title", 
		  "description", 
		  "uri", 
		  "status", 
		  "hint", 
		  "mimetype AS media_type", 
		  "total_bytes AS total_size", 
		  "lastmod AS last_modified_timestamp", 
		  "current_bytes AS bytes_so_far", 
		  "uri AS uri", 
		  "download_speed", 
		  "cloud_id", 
		  "cloud_status", 
		  "cloud_msg", 
		  "useragent AS useragent", 
		  "notification_extras_invalid", 
		  "http_accept_range", 
		  "content_length", 
		  "file_show_name",
		  "download_list_visibility",
		  "taskId",
		  "'placeholder' AS local_uri",
		  "'placeholder' AS reason"
		};
  /**
   * Created lazily as a DownloadEngine on the first getInstance call; later calls return that same
   * object.
   */
  public static DownloadManager instance = null;
  public static DownloadManager getInstance()
  {
    if (instance == null)
      instance = new DownloadEngine();
    return instance;
  }

  /**
   * Static, so isInitialized reports true once any instance has run init, while resolver and
   * userAgent belong to each instance.
   */
  private static boolean initialized = false;
  public void init(String userAgent)
  {
    this.resolver = AppGlobals.accountManager.getContentResolver();
    this.userAgent = userAgent;
    initialized = true;
  }
  
  public boolean isInitialized()
  {
    return initialized;
  }

  /**
   * Null until init runs; insert, query and the update paths all dereference it.
   */
  ContentResolver resolver;
  /**
   * Instance reads and writes go through this URI, while most static helpers use
   * ALL_DOWNLOADS_URI.
   */
  Uri baseUri = Assertions.CONTENT_URI;
  private String userAgent;

  public long insert(DownloadRequest request) 
  {
    // Returns the new row id parsed from the last path segment of the inserted URI, or -1 when the
    // insert returns null or anything in the block throws; the exception is swallowed.
    long id = -1L;
    try
    {
      ContentValues values = request.toContentValues(this.userAgent);
      Uri downloadUri = this.resolver.insert(Assertions.CONTENT_URI, values);
      // The apk event is recorded as soon as the insert call returns, before its result is
      // checked.
      if (request.uri.toString().endsWith(".apk")) {
    	  UmengEventManager.getInstance().recordEvent(BrowserProxyApplication.getInstance(), "download_filetype_apk");
      }
      if (downloadUri != null)
        id = Long.parseLong(downloadUri.getLastPathSegment());
    }
    catch (Exception e) {
    }
    return id;
  }

  public int deleteDownloads(long... ids)
  {
    return new DeleteOperation(this).run(ids);
  }
  
  /**
   * Returns the _id of each requested row whose cloud_id is positive, read through the wrapped
   * query. On any error it prints the trace and returns what it gathered so far. The cursor is
   * closed in every case.
   */
  final ArrayList<Long> getCloudIds(long... ids)
  {
    Cursor cursor = null;
    ArrayList<Long> resultIds = new ArrayList<Long>();
    DownloadQuery query = new DownloadQuery().setFilterById(ids);
    try {
      cursor = query(query);
      if (cursor != null && cursor.moveToFirst())
      {
        while (!cursor.isAfterLast())
        {
          long cloud_id = cursor.getLong(cursor.getColumnIndex("cloud_id"));
          if (cloud_id > 0) {
        	  resultIds.add(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
          }
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
    	e.printStackTrace();
    } finally {
      if (cursor != null) {
    	  cursor.close();
      }
    }
    return resultIds;
  }

  public int removeDownloads(long... ids) {
	  return deleteDownloads(ids);
  }
	  
  /**
   * Returns null when runQuery yields no cursor; otherwise the caller owns the wrapper and must
   * close it.
   */
  public Cursor query(DownloadQuery query) {
	    Cursor underlyingCursor = query.runQuery(this.resolver, COLUMNS, this.baseUri);
	    if (underlyingCursor == null)
	      return null;
	    return new DownloadCursor(underlyingCursor, this.baseUri);
  }
  
  public void restartDownload(long id)
  {
    DownloadEngine.getInstance().ensureStarted();
    Cursor cur = query(new DownloadQuery().setFilterById(id));
    long[] ids = new long[1];
    // Unlike restartDownloads, this restarts the row whatever its status. A missing row or null
    // cursor makes a read here throw, and the method then logs and returns before any update;
    // finally still closes the cursor.
    try
    {
      cur.moveToFirst();
      NotificationHelper.cancelNotification(AppGlobals.appContext, cur.getString(cur.getColumnIndex("title")));
      String path = cur.getString(cur.getColumnIndex("local_filename"));
      // A null or empty path skips deleting the file.
      if (!TextUtils.isEmpty(path))
      {
        File file = new File(path);
        file.delete();
      }
      long downloadId = cur.getLong(cur.getColumnIndex(BaseColumns._ID));
      cur.getString(cur.getColumnIndex("media_type"));
      ids[0] = downloadId;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      CrashLogger.error("DownloadManager", "restartDownload excepttion");
      return;
    }
    finally {
      if (cur != null)
        cur.close();
    }
    // Same values as buildRestartValues: progress reset, _data cleared, raw status 190 (read back
    // as 1), and lastmod stamped with the current time.
    ContentValues values = new ContentValues();
    values.put("current_bytes", 0);
    values.put("total_bytes", -1);
    values.putNull("_data");
    values.put("status", 190);
    values.put("visibility", 1);
    values.put("control", 0);
    values.put("notification_extras_invalid", 1);
    values.put("lastmod", System.currentTimeMillis());
    this.resolver.update(this.baseUri, values, idSelection(ids), selectionArgs(ids));
  }

  public void pauseDownloads(long... ids)
  {
    new PauseOperation(this).run(ids);
  }

  public void restartDownloads(long... ids)
  {
    RestartOperation restartOperation = new RestartOperation(this);
    restartOperation.run(ids);
  }
  
  /**
   * Shared reset for RestartOperation: zero bytes done, unknown total (-1), no stored file, raw
   * status 190, control 0, notification_extras_invalid 1, and the current time as lastmod.
   */
  ContentValues buildRestartValues() {
    ContentValues values = new ContentValues();
    values.put("current_bytes", 0);
    values.put("total_bytes", -1);
    values.putNull("_data");
    values.put("status", 190);
    values.put("visibility", 1);
    values.put("control", 0);
    values.put("notification_extras_invalid", 1);
    values.put("lastmod", System.currentTimeMillis());
    return values;
  }
  
  static String idSelection(long[] ids)
  {
    // For ids {5, 9, 12} this builds "(_id = ? OR _id = ? OR _id = ? )", with one placeholder per
    // element in order; an empty array gives "()".
    StringBuilder selection = new StringBuilder();
    selection.append("(");
    int i = 0; for (int ids_length = ids.length; i < ids_length; i++) {
      if (i > 0)
        selection.append("OR ");
      selection.append(BaseColumns._ID);
      selection.append(" = ? ");
    }
    selection.append(")");
    return selection.toString();
  }
  
  static String cloudIdSelection(long[] ids)
  {
    // Same shape as idSelection but matches cloud_id; two ids give "(cloud_id = ? OR cloud_id = ?
    // )".
    StringBuilder selection = new StringBuilder();
    selection.append("(");
    int i = 0; for (int ids_length = ids.length; i < ids_length; i++) {
      if (i > 0)
        selection.append("OR ");
      selection.append("cloud_id");
      selection.append(" = ? ");
    }
    selection.append(")");
    return selection.toString();
  }

  static String[] selectionArgs(long[] ids)
  {
    // Decimal strings in the same order as the ids, so position i binds the i-th placeholder of a
    // selection built from the same array.
    String[] selectionArgs = new String[ids.length];
    int i = 0; for (int ids_length = ids.length; i < ids_length; i++)
      selectionArgs[i] = Long.toString(ids[i]);
    return selectionArgs;
  }
  
  public static void failDownload(Context context, long downloadId) {
	  try {
		  	// Writes raw status 16, which mapStatus does not list and so reports as 16, together
		  	// with control 1 and visibility 2; errors are printed, not thrown.
		  	ContentValues mUpdateValues = new ContentValues();
		  	mUpdateValues.put("control", 1);
			mUpdateValues.put("status", 16);
			mUpdateValues.put("visibility", 2);
		  	Uri downloadUri = ContentUris.withAppendedId(Assertions.CONTENT_URI, downloadId);
			context.getContentResolver().update(downloadUri, mUpdateValues, null, null);
	  } catch (Exception e) {
		  	e.printStackTrace();
	  }
  }
  
  public static void failAllDownloads(Context context) {
	  try {
		  	// Only rows with raw status 192 change: they move to raw 193, which DownloadCursor
		  	// reads as 4, with control 1, visibility 2 and download_speed 0.
		  	ContentValues mUpdateValues = new ContentValues();
		  	mUpdateValues.put("control", 1);
		  	mUpdateValues.put("status", 193);
		  	mUpdateValues.put("visibility", 2);
		  	mUpdateValues.put("download_speed", 0);
		  	context.getContentResolver().update(Assertions.ALL_DOWNLOADS_URI, 
					mUpdateValues, "status = '192'", null);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  public static void pauseDownload(Context context, long downloadId) {
	  try {
          // Same values as failAllDownloads, applied to one row through its appended-id URI.
          ContentValues mUpdateValues = new ContentValues();
          mUpdateValues.put("control", 1);
          mUpdateValues.put("status", 193);
          mUpdateValues.put("visibility", 2);	
		  mUpdateValues.put("download_speed", 0);	  
		  Uri downloadUri = ContentUris.withAppendedId(Assertions.CONTENT_URI, downloadId);
          context.getContentResolver().update(downloadUri, mUpdateValues, null, null);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  public static void resumeDownload(Context context, long downloadId)
  {
	  try {
		  	// ensureStarted runs before the row is set back to raw 190 with control 0 and
		  	// visibility 1; any exception is dropped silently.
		  	DownloadEngine.getInstance().ensureStarted();
		  	ContentValues mUpdateValues = new ContentValues();
		  	mUpdateValues.put("control", 0);
			mUpdateValues.put("status", 190);
			mUpdateValues.put("visibility", 1);
			Uri downloadUri = ContentUris.withAppendedId(Assertions.CONTENT_URI, downloadId);
		  	context.getContentResolver().update(downloadUri, mUpdateValues, null, null);
	  } catch (Exception e) {
	  }
  }
  
  /**
   * Deletes the rows from ALL_DOWNLOADS_URI in one call and returns the count from
   * RemoveOperation.run.
   */
  public static int deleteByIds(Context context, long... ids) {
		ContentResolver resolver = context.getContentResolver();
		RemoveOperation removeOperation = new RemoveOperation(resolver);
		return removeOperation.run(ids);
  }
  
  public static Cursor queryByUri(Context context, String uri) {
	  Cursor cursor = null;
	  try {
		  // Matches only rows with cloud_id 0. The cursor is not wrapped in DownloadCursor, so
		  // status stays raw and local_uri and reason hold the placeholder text. Returns null on
		  // error, and the caller closes the cursor.
		  String selection = "uri = ? AND cloud_id = ?";
		  String[] selectionArgs = {
				  uri,
				  String.valueOf(0)
		  };
		  ContentResolver resolver = context.getContentResolver();
		  cursor = resolver.query(Assertions.ALL_DOWNLOADS_URI, COLUMNS, selection, selectionArgs, null);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return cursor;
  }

  public static long[] getIdsByUri(Context context, String uri) {
	  Cursor cursor = queryByUri(context, uri);
      long[] result = null;
      // The result is null when no row matches or the query failed, never an empty array;
      // otherwise it holds one _id per row in cursor order.
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        result = new long[cursor.getCount()];
        int columnId = cursor.getColumnIndex(BaseColumns._ID);
        for (int i = 0; i < result.length; i++) {
          result[i] = cursor.getLong(columnId);
          cursor.moveToNext();
        }
      }
      if (cursor != null) {
    	  cursor.close();
      }
      return result;
  }
  
  public static long[] getIdsByStatus(Context context, boolean isRunning) {
	  long[] result = null;
	  // isRunning false selects rows with raw status 200 and true selects every other status; both
	  // exclude download_list_visibility 1. The result is null when nothing matches.
	  String selection = "status = ?  AND download_list_visibility != ?";
	  if (isRunning)
		selection = "status != ?  AND download_list_visibility != ?";
      String[] selectionArgs = {
    	  String.valueOf(200),
    	  String.valueOf(1)
      };
      ContentResolver resolver = context.getContentResolver();
      Cursor cursor = resolver.query(Assertions.ALL_DOWNLOADS_URI, new String[]{BaseColumns._ID}, selection, selectionArgs, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        result = new long[cursor.getCount()];
        int columnId = cursor.getColumnIndex(BaseColumns._ID);
        for (int i = 0; i < result.length; i++) {
          result[i] = cursor.getLong(columnId);
          cursor.moveToNext();
        }
      }
      if (cursor != null) {
    	  cursor.close();
      }
      return result;
  }
  
  public static boolean hasPendingCloud(Context context) {
	  boolean hasPendingCloud = false;
	  try {
		  // True when at least one row has raw status 192, cloud_id 0 and download_list_visibility
		  // 0; errors give false.
		  String selection = "status = ? AND cloud_id = ? AND download_list_visibility = ?";
		  String[] selectionArgs = {
				  String.valueOf(192),
		    	  "0",
		    	  String.valueOf(0)
		  };
		  ContentResolver resolver = context.getContentResolver();
		  Cursor cursor = resolver.query(Assertions.ALL_DOWNLOADS_URI, new String[]{BaseColumns._ID}, selection, selectionArgs, null);
		  hasPendingCloud = (cursor != null) && (cursor.getCount() > 0);
	      if (cursor != null) {
	    	  cursor.close();
	      }
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return hasPendingCloud;
  }
  
  public static String getLocalPathByUri(Context context, String uri) {
	    Cursor cursor = null;
	    String path = null;
	    try {
	    	// Returns _data of the first row with this uri, whatever its cloud_id; null when no
	    	// row matches or the query throws.
	    	String selection = "uri = ? ";
		  	String[] selectionArgs = {
		    	  uri	
		  	};
		  	ContentResolver resolver = context.getContentResolver();
		  	cursor = resolver.query(Assertions.ALL_DOWNLOADS_URI, new String[]{"_data"}, selection, selectionArgs, null);
		  	if ((cursor != null) && (cursor.moveToFirst())) {
		  		path = cursor.getString(cursor.getColumnIndex("_data"));
		  	}
	    } catch (Exception e) {
	    }
	    if (cursor != null) {
	    	cursor.close();
	    }
	    return path;
  }
  
  public static void clearVisibility(Context context) {
	  try {
		  // Sets visibility 0 on rows with raw status 200 and visibility 1; errors are ignored.
		  String selection = "status = ? AND visibility = ?";
	      String[] selectionArgs = {
	    	  String.valueOf(200),
	    	  String.valueOf(1)
	      };
	      ContentValues values = new ContentValues();
	      values.put("visibility", 0);
		  context.getContentResolver().update(Assertions.ALL_DOWNLOADS_URI, values, selection, selectionArgs);
	  } catch (Exception e) {
	  }
  }
  
  public static void deleteByPath(Context context, String localPath) {
	  // A null or empty path does nothing; otherwise every row whose _data equals the path is
	  // deleted, and provider errors reach the caller.
	  if (!TextUtils.isEmpty(localPath)) {
	      String where = "_data = ? ";
	      String[] whereArgs = {
	    		  localPath
	      };
	      context.getContentResolver().delete(Assertions.ALL_DOWNLOADS_URI, where, whereArgs);
	  }
  }
  
  public static void markCloudPending(Context context, long downloadId) {
	  ContentValues values = new ContentValues();
	  // Sets cloud_status 1 and raw status 190 on one row; provider errors propagate to the
	  // caller.
	  values.put("cloud_status", 1);
      values.put("status", 190);
	  Uri downloadUri = ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, downloadId);
	  context.getContentResolver().update(downloadUri, values, null, null);
  }
  
  public static void updateCloudState(Context context, long downloadId, int cloudStatus, int cloudMsg, long cloudId) {
	  ContentValues values = new ContentValues();
      values.put("cloud_status", cloudStatus);
      // status is derived from cloudStatus by OfflineTasks.mapStatusCode, so both columns change
      // in the same update.
      values.put("status", OfflineTasks.mapStatusCode(cloudStatus));
      values.put("cloud_msg", cloudMsg);
      values.put("cloud_id", cloudId);
	  Uri downloadUri = ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, downloadId);
	  context.getContentResolver().update(downloadUri, values, null, null);
  }
  
  public static boolean hasCloudStatus2(Context context, long cloudId) {
	  // True when any row with this cloud_id has cloud_status 2.
	  String selection = "cloud_id = ? AND cloud_status = ?";
      String[] selectionArgs = {
    	  String.valueOf(cloudId),
    	  String.valueOf(2)	  
      };
      Cursor cursor = context.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{BaseColumns._ID}, selection, selectionArgs, null);
      boolean hasCloudStatus2 = (cursor != null) && (cursor.getCount() > 0);
      if (cursor != null) {
    	  cursor.close();
      }
	  return hasCloudStatus2;
  }
  
  public static void deleteCloudDownloads(Context context) {
	  // Deletes every row whose cloud_id is nonzero in a single call.
	  String where = "cloud_id != ?";
      String[] whereArgs = {
    		  "0"
      };
      context.getContentResolver().delete(Assertions.ALL_DOWNLOADS_URI, where, whereArgs);
  }
}
