/*
 * On a data-set change, walks the manager's cursor from its first row. Each row whose MIME type
 * equals "plugin", ignoring case, is read into a download record and passed to the manager's
 * updateProgress. A null cursor is ignored, and the walk leaves the cursor after its last row.
 */
package unnamed;

import android.database.DataSetObserver;
import android.text.TextUtils;

class PluginDataSetObserver extends DataSetObserver {

    final PluginDownloadManager owner;

    PluginDataSetObserver(PluginDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        if (owner.cursor != null) {
            owner.cursor.moveToFirst();
            while (!owner.cursor.isAfterLast()) {
                String mimeType = owner.cursor.getString(DownloadDbHelper.getInstance().mimetypeIndex);
                if (!TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("plugin")) {
                    PluginDownloadRecord downloadRecord = DownloadDbHelper.getInstance().readTask(owner.cursor);
                    owner.updateProgress(downloadRecord);
                }
                owner.cursor.moveToNext();
            }
        }
    }
}
