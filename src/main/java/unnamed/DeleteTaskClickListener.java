/*
 * Handles a dialog button press by dismissing the dialog and restarting the download found in the
 * adapter's cursor at the row the task's reason value names.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteTaskClickListener implements DialogInterface.OnClickListener {
    final DownloadAdapter adapter;
    final DownloadTaskInfo task;

    DeleteTaskClickListener(DownloadAdapter adapter, DownloadTaskInfo task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The cursor is positioned by the task's reason value, and the download id is then read
        // from the id column bound in DownloadCursorColumns.
        this.adapter.cursor.moveToPosition(this.task.getReason());
        DownloadManager.getInstance().restartDownloads(new long[]{this.adapter.cursor.getLong(DownloadCursorColumns.getInstance().idColumn)});
    }
}
