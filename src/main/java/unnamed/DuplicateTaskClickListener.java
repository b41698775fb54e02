/*
 * Handles a dialog button press by dismissing the dialog and then marking the task's download as
 * failed, unless a task with the same id is already in the adapter's pending list.
 */
package unnamed;

import android.content.DialogInterface;

class DuplicateTaskClickListener implements DialogInterface.OnClickListener {
    final DownloadAdapter adapter;
    final DownloadTaskInfo task;

    DuplicateTaskClickListener(DownloadAdapter adapter, DownloadTaskInfo task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The match is by id only, so a pending entry that is a different object for the same
        // download still stops the failure call.
        for (DownloadTaskInfo t : this.adapter.pendingTasks) {
            if (this.task.getId() == t.getId()) {
                return;
            }
        }
        DownloadManager.failDownload(this.adapter.context, this.task.getId());
    }
}
