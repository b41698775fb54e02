/*
 * Positive button of the failed-download dialog. It records the retry click, calls
 * TaskAppUtils.startDownload with the package size and ignores the result, dismisses the dialog,
 * and restarts the item's existing download by its id.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.freetraffic.models.TaskAppItem;

class RetryDownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;
    final TaskAppItem item;

    RetryDownloadClickListener(OpenedTaskFragment fragment, TaskAppItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_failure_again_Click");
        TaskAppUtils.startDownload(fragment.getActivity(), item.getPkgsize());
        if (null != dialog) {
            dialog.dismiss();
        }
        DownloadEngine.getInstance().restartDownload(item.getDownloadId());
    }
}
