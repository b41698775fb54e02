/*
 * Deletes a set of download ids in two ways. Ids whose rows carry a positive cloud_id, as found by
 * DownloadManager.getCloudIds, are deleted outright through DownloadManager.deleteByIds. The rest
 * get deleted=1 through the manager's resolver and base URI. The returned count covers only the
 * flagged local rows, not the deleted cloud rows.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;

import java.util.ArrayList;

class DeleteOperation extends BulkOperation
{
  final DownloadManager manager;

  DeleteOperation(DownloadManager manager) {
    this.manager = manager;
  }

  // Cloud tasks are removed from the provider, local ones are only flagged as deleted.
  @Override
  int execute(long... ids) {
	int count = 0;
	ArrayList<Long> localLongIds = new ArrayList<Long>();
	ArrayList<Long> cloudLongIds = manager.getCloudIds(ids);
	for (long id : ids) {
		// Any id not among the cloud ids, including an id with no row at all, goes to the local
		// list.
		if (!cloudLongIds.contains(Long.valueOf(id))) {
			localLongIds.add(id);
		}
	}
	long[] cloudIds = new long[cloudLongIds.size()];
	for (int i = 0; i < cloudLongIds.size(); i++) {
		cloudIds[i] = cloudLongIds.get(i).longValue();
	}
	DownloadManager.deleteByIds(AppGlobals.appContext, cloudIds);

	long[] localIds = new long[localLongIds.size()];
	for (int i = 0; i < localLongIds.size(); i++) {
		localIds[i] = localLongIds.get(i).longValue();
	}
    if ((localIds != null) && (localIds.length != 0))
    {
      ContentValues values = new ContentValues();
      values.put("deleted", 1);

      // A single id updates its own appended-id URI with no selection; several ids use the
      // OR-joined _id selection with matching args.
      if (localIds.length == 1)
        count = this.manager.resolver.update(
        		ContentUris.withAppendedId(this.manager.baseUri, localIds[0]), values, null, null);
      else
        count = this.manager.resolver.update(this.manager.baseUri, values, 
        		DownloadManager.idSelection(localIds), DownloadManager.selectionArgs(localIds));
    }
    return count;
  }
}
