/*
 * Positive button of the mobile-network confirmation dialog. It dismisses the dialog, then acts on
 * the row holder's state as it stands at click time: a restart for RETRY, fragment.startDownload
 * for DOWNLOAD, or a resume for RESUME. It then shows a downloading toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.browser.R;

class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;
    final TaskAppViewHolder holder;
    final TaskAppItem item;
    final Context context;

    ConfirmActionClickListener(OpenedTaskFragment fragment, TaskAppViewHolder holder, TaskAppItem item, Context context) {
        this.fragment = fragment;
        this.holder = holder;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != dialog) {
            dialog.dismiss();
        }

        // The state is read when the button is clicked, not when the dialog was built; any other
        // state starts nothing, yet the toast is still shown.
        if (holder.state == TaskAction.RETRY) {
            DownloadEngine.getInstance().restartDownload(item.getDownloadId());
        } else if (holder.state == TaskAction.DOWNLOAD) {
            fragment.startDownload(item, holder);
        } else if (holder.state == TaskAction.RESUME) {
            DownloadEngine.getInstance().resumeDownload(fragment.getActivity(), item.getDownloadId());
        }
        ToastManager.getInstance().showShort(context, context.getString(R.string.task_download_downloading));
    }
}
