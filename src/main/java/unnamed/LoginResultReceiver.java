/*
 * Reacts to a login broadcast by reopening the download dialog with the DownloadParam carried in
 * the intent, then unregisters itself. It reads the login state from SyncConfig and reaches the
 * dialog through the DownloadConfirmClickListener that created it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.download.ui.DownloadParam;

class LoginResultReceiver extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        // Acts only when the login state is 1 and an action_login intent carries a login_extra
        // bundle containing an off_down key; any exception while reading the parcel is dropped.
        if(loginManager.getLoginState() == 1 && context != null && intent != null && TextUtils.equals(intent.getAction(), "action_login") && intent.getBundleExtra("login_extra") != null && intent.getBundleExtra("login_extra").containsKey("off_down"))
        {
            try
            {
                DownloadParam downloadparam1 = (DownloadParam)intent.getBundleExtra("login_extra").getParcelable("download_param");
                if(downloadparam1 != null)
                    parent.owner.showDownloadDialog(downloadparam1, parent.activity);
            }
            catch(Exception _ex) { }
        }
        // Unregistering runs after every broadcast, matched or not; the null check is repeated
        // inside the lock so only a caller that still sees the receiver unregisters and clears it.
        if(DownloadDialogController.loginReceiver != null)
        {
            synchronized(DownloadDialogController.loginReceiver)
            {
                if(DownloadDialogController.loginReceiver != null)
                {
                    AppGlobals.appContext.unregisterReceiver(DownloadDialogController.loginReceiver);
                    DownloadDialogController.loginReceiver = null;
                }
            }
        }
    }

    final SyncConfig loginManager;
    final DownloadConfirmClickListener parent;

    LoginResultReceiver(DownloadConfirmClickListener downloadconfirmclicklistener, SyncConfig loginmanager)
    {
        parent = downloadconfirmclicklistener;
        loginManager = loginmanager;
    }
}
