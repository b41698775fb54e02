/*
 * Receives plugin download progress and status callbacks and mirrors them onto StartPluginHelper's
 * static progress view. PluginUpdateListener installs this listener on PluginDownloadManager
 * before it starts a manual download. Both listeners and StartPluginHelper share that one view
 * field, and every access here checks it for null first.
 */
package unnamed;

/**
 * Drives the shared progress dialog for the free-WiFi package only. Callbacks for any other id are
 * ignored.
 */
final class PluginDownloadListener implements DownloadStatusListener {

    @Override
    public void onDownloadProgress(String pluginId, long total, long current, int status) {
        // The constant comes first in equals, so a null id fails the match instead of throwing.
        // Status values other than 5, 3 and 1 change nothing.
        if ("com.qihoo.freewifi".equals(pluginId)) {
            // Status 5 pushes the last progress, narrowed from long to int, and closes the dialog.
            if (status == 5) {
                CrashLogger.debug("StartPluginHelper", "onDownloadUpdate 下载暂停。。。。。。。");
                if (StartPluginHelper.mProgressView != null) {
                    StartPluginHelper.mProgressView.setProgressMax((int) total);
                    StartPluginHelper.mProgressView.setProgress((int) current);
                    StartPluginHelper.mProgressView.dismissDialog();
                }
            } else if (status == 3) {
                // A failed download closes the dialog and records status 4 for the plugin. Both
                // steps happen only when a view exists, so without one nothing is recorded.
                if (StartPluginHelper.mProgressView != null) {
                    CrashLogger.debug("StartPluginHelper", "下载失败 mPluginProgress dismiss....");
                    StartPluginHelper.mProgressView.dismissDialog();
                    PluginDownloadManager.getInstance().setDownloadStatus(pluginId, 4);
                }
            } else if (status == 1){
                // Status 1 is ongoing progress. Total and current are cast from long to int, so
                // byte counts beyond the int range do not keep their value on the bar.
                CrashLogger.debug("StartPluginHelper", "StartPluginHelper ## onDownloadUpdate download progress"  + " total=" + total + "; current=" + current);
                if (StartPluginHelper.mProgressView != null) {
                    StartPluginHelper.mProgressView.setProgressMax((int) total);
                    StartPluginHelper.mProgressView.setProgress((int) current);
                }
            }
        }
    }

    @Override
    public void onDownloadStatus(String pluginId, int status) {
        if ("com.qihoo.freewifi".equals(pluginId)) {
            // Status 2 fills the bar to 100 of 100 before closing it.
            if (status == 2) {
                CrashLogger.debug("StartPluginHelper", "StartPluginHelper ## onDownloadUpdate download success" + " @@@@@@@@@@@");
                if (StartPluginHelper.mProgressView != null) {
                    CrashLogger.debug("StartPluginHelper",
                            "StartPluginHelper ## onDownloadUpdate download success  callback callback callback..... ");
                    StartPluginHelper.mProgressView.setProgressMax(100);
                    StartPluginHelper.mProgressView.setProgress(100);
                    StartPluginHelper.mProgressView.dismissDialog();
                }
            } else if (status == 3) {
                // Unlike the progress path, status 3 here only closes the dialog and records no
                // download status.
                CrashLogger.debug("StartPluginHelper", "download " + pluginId + "failed because veriy not pass");
                if (StartPluginHelper.mProgressView != null) {
                    StartPluginHelper.mProgressView.dismissDialog();
                }
            }
        }
    }
}
