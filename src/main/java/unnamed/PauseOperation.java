package unnamed;

import android.content.ContentValues;

/**
 * Pauses the given downloads that are still pending (190) or running (192): the provider row gets
 * control 1 (paused by the app) and status 193, which the download engine honours.
 */
class PauseOperation extends BulkOperation
{
  final DownloadManager manager;

  PauseOperation(DownloadManager manager)
  {
    this.manager = manager;
  }

  @Override
  int execute(long... ids)
  {
    ContentValues values = new ContentValues();
    values.put("control", Integer.valueOf(1));
    values.put("status", Integer.valueOf(193));
    String[] args = DownloadManager.selectionArgs(ids);
    return this.manager.resolver.update(this.manager.baseUri, values,
        "(" + DownloadManager.idSelection(ids) + ") AND status IN (190,192)", args);
  }
}
