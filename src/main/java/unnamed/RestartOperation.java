/*
 * Restarts downloads in bulk. It queries the ids through DownloadManager.query and keeps rows
 * whose mapped status is 4, 8, 16 or 32. For each kept row it cancels the notification and deletes
 * the local file. It then resets all kept rows in one update built from buildRestartValues. Rows
 * that map to 1 or 2 are logged and left alone.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class RestartOperation extends BulkOperation
{
  final DownloadManager manager;

  RestartOperation(DownloadManager manager)
  {
    this.manager = manager;
  }

  @Override
  int execute(long... ids)
  {
    DownloadEngine.getInstance().ensureStarted();
    Cursor cur = manager.query(new DownloadQuery().setFilterById(ids));
    ArrayList<Long> resultIds = new ArrayList<Long>();
    try {
      cur.moveToFirst();
      while (!cur.isAfterLast())
      {
        // DownloadCursor maps status on getInt, so these are the coarse values, not raw provider
        // codes.
        int status = cur.getInt(cur.getColumnIndex("status"));
        if ((status == 8) || (status == 16) || (status == 32) || (status == 4))
        {
          NotificationHelper.cancelNotification(AppGlobals.appContext, cur.getString(cur.getColumnIndex("title")));
          String path = cur.getString(cur.getColumnIndex("local_filename"));
          if (!TextUtils.isEmpty(path))
          {
            File f = new File(path);
            f.delete();
          }
          long downloadId = cur.getLong(cur.getColumnIndex("_id"));
          cur.getString(cur.getColumnIndex("media_type"));
          resultIds.add(downloadId);
        }
        else
        {
          CrashLogger.error("DownloadManager", "Cannot restart incomplete download: " + 
                  cur.getLong(cur.getColumnIndex("_id")));
        }

        cur.moveToNext();
      }
    }
    catch (Exception e)
    {
      // An error partway through stops the scan, but ids collected before it are still reset
      // below.
      e.printStackTrace();
      CrashLogger.error("DownloadManager", "restartDownload excepttion");
    }
    finally {
      cur.close();
    }
    // No update is issued when no row qualified, and the method returns 0 in every case.
    if (resultIds.size() > 0) {
    	long[] resultIdsLong = new long[resultIds.size()];
	    for (int i = 0; i < resultIds.size(); ++i) {
	    	resultIdsLong[i] = resultIds.get(i).longValue();
	    }
	    ContentValues values = this.manager.buildRestartValues();
	    this.manager.resolver.update(this.manager.baseUri, values, 
	       DownloadManager.idSelection(resultIdsLong), DownloadManager.selectionArgs(resultIdsLong));
    }
    return 0;
  }
}
