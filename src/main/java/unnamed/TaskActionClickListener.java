/*
 * Runs a confirmed download action. PAUSE toggles pause or resume for the task, and REDOWNLOAD
 * deletes either that task's row or every checked row and then refreshes the list. Any other
 * action only dismisses the dialog, and an exception from either branch is caught and shown as an
 * action-failed toast.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import com.qihoo.browser.R;

class TaskActionClickListener implements DialogInterface.OnClickListener {
    final DownloadAdapter adapter;
    final TaskAction action;
    final DownloadTaskInfo task;

    TaskActionClickListener(DownloadAdapter adapter, TaskAction action, DownloadTaskInfo task) {
        this.adapter = adapter;
        this.action = action;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog may be null, so this listener can also be called directly without one.
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
        if (this.action == TaskAction.PAUSE) {
            this.adapter.pauseOrResume(this.task);
        } else {
            ArrayList<Integer> positions;
            if (this.action == TaskAction.REDOWNLOAD) {
                // A null task means the action applies to the multi-select set, so the checked
                // rows from the adapter are used.
                if (this.task == null) {
                    positions = this.adapter.collectCheckedIds();
                } else {
                    positions = new ArrayList<>();
                    // For a single task, its reason value is used as the row position to delete.
                    positions.add(Integer.valueOf(this.task.getReason()));
                }
                this.adapter.deleteByPositions(positions);
                // The list is refreshed only after deletion, so the adapter's rows match the new
                // data.
                this.adapter.activity.refreshList(true);
            }
        }
        } catch (Exception e) {
            ToastManager.getInstance().showToast(this.adapter.context, this.adapter.context.getString(R.string.download_action_do_failed));
        }
    }
}
