/*
 * Listens for the login broadcast. The intent must carry "action_login" and a download_param
 * extra, and the sync login state must be 1; then it reopens the download dialog for that
 * parameter in the stored activity. Whatever the intent holds, it afterwards unregisters the
 * receiver held in the controller's static field and clears that field. A later login flow must
 * therefore register again.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.download.ui.DownloadParam;

class LoginCompleteReceiver extends BroadcastReceiver
{
    LoginCompleteReceiver(DownloadDialogController downloaddialogcontroller, SyncConfig loginmanager, Activity activity)
    {
        owner = downloaddialogcontroller;
        loginManager = loginmanager;
        this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent)
    {
        // The state, context, action and extra are all checked before the parcelable is read. A
        // missing or null parameter just skips the dialog and still reaches the unregister step.
        if(loginManager.getLoginState() == 1 && context != null && intent != null && TextUtils.equals(intent.getAction(), "action_login") && intent.hasExtra("download_param"))
        {
            DownloadParam downloadparam = (DownloadParam)intent.getParcelableExtra("download_param");
            if(downloadparam != null)
                owner.showDownloadDialog(downloadparam, activity);
        }
        synchronized(DownloadDialogController.loginReceiver)
        {
            if(DownloadDialogController.loginReceiver != null)
            {
                AppGlobals.appContext.unregisterReceiver(DownloadDialogController.loginReceiver);
                DownloadDialogController.loginReceiver = null;
            }
        }
    }

    final SyncConfig loginManager;
    final DownloadDialogController owner;
    final Activity activity;
}
