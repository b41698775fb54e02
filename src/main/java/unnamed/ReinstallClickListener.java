/*
 * Positive button of the reinstall dialog: records its click event, asks the install controller to
 * install the item's saved APK by file path with the APK MIME type, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.freetraffic.models.TaskAppItem;

class ReinstallClickListener implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;
    final TaskAppItem item;

    ReinstallClickListener(OpenedTaskFragment fragment, TaskAppItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_failure_reinstall_Click");
        // Unlike the direct install in handleItemAction, this overload does not pass the app id.
        DownloadDialogController.getInstance().installApk(fragment.getActivity(), item.getFilePath(), "application/vnd.android.package-archive");
        dialog.dismiss();
    }
}
