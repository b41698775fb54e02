/*
 * Static helpers for starting plugin-related features and checking plugin APKs. The progress view
 * and download listener fields are package-shared so PluginUpdateListener can reach them. The
 * progress view has no initializer, so it is null until assigned.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.browser.activity.BrowserFreeWiFiActivity;
import com.qihoo.browser.R;

public class StartPluginHelper {
    private static boolean DEBUG = SystemInfo.debugMode;
    static ProgressDialogController mProgressView;
    static DownloadStatusListener mDownloadListener = new PluginDownloadListener();
    private static UpdateListener mUpdateListener =  new PluginUpdateListener();

    /**
     * Launches the standalone free Wi-Fi app when it is installed, otherwise opens the built-in
     * free Wi-Fi screen.
     */
    public static void startFreeWiFi(Activity context, boolean freeFlowUse) {
        if (PluginUtils.isAppInstalled(context, "com.qihoo.freewifi")) {
            PluginUtils.launchApp(context, "com.qihoo.freewifi");
        } else {
            Intent intent = new Intent(context, BrowserFreeWiFiActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Returns true without checking when plugins are unsupported or the plugin's process is
     * running. Otherwise it reads the APK's signature and package name and fails when they are
     * missing, when the hash check rejects the signature, or when the id does not end with the
     * package name. A failure deletes the plugin and shows a repair toast.
     */
    public static boolean verifySignature(Context context, String pluginId) {
        if (!BrowserPluginManager.isSupported()) {
            return true;
        }
        if (BrowserPluginManager.isPluginProcessRunning(context, pluginId)) {
            CrashLogger.debug("StartPluginHelper", "cancel verify because plugin is running");
            return true;
        }
        long startTime = System.currentTimeMillis();
        String[] signatureInfo = PluginGuard.getApkSignatureAndPackageName(context,
                BrowserPluginManager.getPluginApkPath(context, pluginId));
        if (signatureInfo == null
                || !PluginGuard.verifyApkHash(pluginId, signatureInfo[0])
                || !pluginId.endsWith(signatureInfo[1])) {
            if (DEBUG) {
                Log.d("StartPluginHelper", "signature is error, then delete the file");
            }
            BrowserPluginManager.cleanPlugin(context, pluginId);
            Toast.makeText(context, R.string.plugin_repair_hint, Toast.LENGTH_LONG).show();
            return false;
        }
        if (DEBUG) {
            Log.d("StartPluginHelper", "check signature cost time " + (System.currentTimeMillis() - startTime));
        }
        return true;
    }
}
