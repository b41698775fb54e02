package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.freetraffic.models.TaskAppItem;

/**
 * Download dialog confirm button. On a mobile network it opens the confirmation dialog instead of
 * downloading. The click is reported only on the non-mobile path.
 */
class OpenedTaskDownloadClickListener implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;
    private TaskAppItem item = null;
    private TaskAppViewHolder holder = null;
    private int position;

    public OpenedTaskDownloadClickListener(OpenedTaskFragment fragment, TaskAppViewHolder holder, TaskAppItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_card_download_Click");
        TaskAppUtils.startDownload(fragment.getActivity(), item.getPkgsize());
        if (null != dialog) {
            dialog.dismiss();
        }
        if (NetworkStateUtils.isMobileNetwork(fragment.getActivity())) {
            fragment.showDownloadConfirmDialog(holder, fragment.getActivity(), item);
        } else {
            if (holder.state == TaskAction.DOWNLOAD) {
                fragment.startDownload(item, holder);
            } else if (holder.state == TaskAction.RETRY) {
                DownloadEngine.getInstance().restartDownload(item.getDownloadId());
            }
            // position is the taskList index of the clicked item.
            TaskAppUtils.reportClick(fragment.appsModel.getClick(), item, FreeTaskDownloadActivity.userId, position);
        }

    }

}
