package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

/**
 * Result of a bookmark sync started by AccountBookmarkManager.startSync: on success (codes 0, 1, 2 and
 * 1006) the account's listeners are told to refresh; a failure is shown only when the sync was
 * asked for with notice.
 */
class SyncListener implements BookmarkTaskListener {
    private final boolean showErrors;
    private final Context context;
    private final SyncConfig config;

    SyncListener(boolean showErrors, Context context, SyncConfig config) {
        this.showErrors = showErrors;
        this.context = context;
        this.config = config;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int status) {
        if (status == 0 || status == 1 || status == 2 || status == 1006) {
            config.notifyRefresh();
        } else if (showErrors) {
            if (status == 1001) {
                ErrorHelper.showUpdateDialog(context);
            } else {
                ToastManager.getInstance().show(context, R.string.login_error_handler_show);
            }
        }
    }
}
