/*
 * Dialog button handler that replaces a download: it deletes the existing file and its record,
 * removes the given tasks, then starts a new download with the same URL, file name, path, cookies,
 * size, user agent and MIME type.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

public final class DeleteFileClickListener implements DialogInterface.OnClickListener {
    final long[] taskIds;
    final Context context;
    final File file;
    final String url;
    final String fileName;
    final String filePath;
    final String cookies;
    final long size;
    final String userAgent;
    final String mimeType;

    public DeleteFileClickListener(File file, Context context, long[] taskIds, String url, String fileName, String filePath, String cookies, long size, String userAgent, String mimeType) {
        this.file = file;
        this.context = context;
        this.taskIds = taskIds;
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.cookies = cookies;
        this.size = size;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The file and its path-keyed record are removed only when the file is on disk; the task
        // ids are removed either way.
        if(this.file.exists()) {
            this.file.delete();
            DownloadManager.deleteByPath(this.context, this.file.getAbsolutePath());
        }

        DownloadManager.getInstance().removeDownloads(this.taskIds);
        // The URL is passed in both of the first two URL slots, and the new download starts after
        // the old tasks are removed.
        ApkInstaller.getInstance().startDownload(this.context, this.url, this.url, null, this.fileName, this.filePath, this.cookies, false, null, 1, this.size, this.userAgent, this.mimeType, false);
    }
}
