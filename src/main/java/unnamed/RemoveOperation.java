/*
 * Deletes the given ids from ALL_DOWNLOADS_URI in one resolver call, using the OR-joined _id
 * selection, and returns the count of deleted rows.
 */
package unnamed;

import android.content.ContentResolver;

final class RemoveOperation extends BulkOperation
{
  final ContentResolver resolver;

  RemoveOperation(ContentResolver resolver)
  {
    this.resolver = resolver;
  }

  @Override
  int execute(long... ids)
  {
    return this.resolver.delete(Assertions.ALL_DOWNLOADS_URI, DownloadManager.idSelection(ids), DownloadManager.selectionArgs(ids));
  }
}
