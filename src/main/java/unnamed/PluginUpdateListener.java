/*
 * Reacts to an update-status pull. On success with a non-empty id it installs StartPluginHelper's
 * shared download listener and starts a manual download. Otherwise, if a progress view exists, it
 * sets the plugin's download status to 3 and dismisses that view.
 */
package unnamed;

import android.text.TextUtils;

final class PluginUpdateListener implements UpdateListener {
    @Override
    public void onPullUpdateStatus(String pluginId, boolean pass) {
        CrashLogger.debug("StartPluginHelper", "pullUpdateStatus ======> success=" + pass + ";;plugin" + pluginId);
        if (pass && !TextUtils.isEmpty(pluginId)) {
            PluginDownloadManager.getInstance().setListener(StartPluginHelper.mDownloadListener);
            PluginDownloadManager.getInstance().manualDownload(pluginId);
        } else if (StartPluginHelper.mProgressView != null) {
            PluginDownloadManager.getInstance().setDownloadStatus(pluginId, 3);
            StartPluginHelper.mProgressView.dismissDialog();
            CrashLogger.debug("StartPluginHelper", "pullUpdate failed....mPluginProgress dismiss");
        }

    }
}
