package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import com.qihoo.browser.R;

final class YunpanDownloadClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String fileName;
    final long fileSize;
    final DownloadRequestListener listener;
    final String referer;
    final String url;

    YunpanDownloadClickListener(Context context, DownloadRequestListener listener, String url, String referer, String fileName, long fileSize) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.referer = referer;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Offline, the dialog stays open and a toast is shown, so the user can try again. Online,
        // the request goes to the listener if one is set, with the offline file path and params
        // built from url.
        if (ApnUtils.isAnyNetworkConnected(this.context)) {
            if (this.listener != null) {
                this.listener.onDownloadRequest(OfflineFileUtils.getOfflineFilePath(this.context), this.url, this.referer, this.fileName, this.fileSize, OfflineFileUtils.buildDownloadParams(this.url));
            }
            dialog.dismiss();
            return;
        }

        ToastManager.getInstance().show(this.context, this.context.getString(R.string.cloud_tab_and_visit_handle_task_result_show_2));
    }
}
