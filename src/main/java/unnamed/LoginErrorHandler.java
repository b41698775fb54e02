/*
 * Reacts to the bookmark task that QihooAccountManager.saveAccount starts, turning each progress
 * status into a refresh, a dialog or a toast shown with the context given at construction.
 */
package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

class LoginErrorHandler
    implements BookmarkTaskListener
{

    LoginErrorHandler(QihooAccountManager m, Context context1)
    {
        owner = m;
        context = context1;
    }

    /**
     * Nothing is done when the task starts; only onProgress reacts.
     */
    public void onStart()
    {
    }

    /**
     * Statuses 0, 1, 2 and 1006 refresh account state, 1001 goes to session-expired handling, and
     * every other status shows a toast.
     */
    public void onProgress(int status)
    {
        if ((status == 0) || (status == 2) || (status == 1) || (status == 1006)) {
            SyncConfig.getInstance().notifyRefresh();
        } else {
            if (status == 1001) {
                ErrorHelper.showUpdateDialog(context);
            } else {
                ToastManager.getInstance().show(context, R.string.login_error_handler_show);
            }
        }
    }

    final QihooAccountManager owner;
    private final Context context;
}
