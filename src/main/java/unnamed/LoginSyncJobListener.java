package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

final class LoginSyncJobListener implements JobListener {
	final boolean showToast;
	final Context context;
	final SyncConfig owner;

	LoginSyncJobListener(boolean syncOnLogin, Context context,
			SyncConfig accountController) {
		this.showToast = syncOnLogin;
		this.context = context;
		this.owner = accountController;
	}

	public void onStart() {
		if (showToast)
			ToastManager.getInstance().showShort(context, R.string.sync_in_progress);
	}

	public void onResult(int result) {
		SyncManager.loginPending = false;
		if (result == 0 || result == 2 || result == 1
				|| result == 1006) {
			owner.notifyRefresh();
		}
		if (result == -2) {
			UserAccount account = SyncConfig.getInstance()
					.getCurrentUser();
			if (account != null)
				account.setSyncEnabled(false);
			SyncConfig.getInstance().clearSession();
		}
		if (showToast)
			ErrorHelper.showErrorMessage(AppGlobals.appContext, result);
	}
}
