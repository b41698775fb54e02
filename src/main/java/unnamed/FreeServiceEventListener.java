/*
 * Handles two event ids: one logs and opens the carrier dialog on the held activity, the other
 * logs and shows a recovery-error toast.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.R;

/**
 * Both handled events clear the CallbackHolder callback after acting. Other ids change nothing,
 * and null is always returned.
 */
public class FreeServiceEventListener implements ActionHandler {
	final FreeCenterActivity activity;

	public FreeServiceEventListener(FreeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object handle(int i, Object... args) {
		switch(i) {
		case 68091914:
			CrashLogger.debug("FreeCenterActivity", "close free serve");
			FreeCenterActivity.runShowCarrierDialog(activity);
			// The callback is cleared only after the dialog call returns, so an exception thrown
			// there leaves it set.
			CallbackHolder.getInstance().setCallback(null);
			break;
		case 68091915:
			CrashLogger.debug("FreeCenterActivity", "recover free serve");
			// The toast text and context come from AppGlobals, not from the held activity.
			ToastManager.getInstance().showToast(AppGlobals.appContext, AppGlobals.appContext.getResources().getString(R.string.free_history_new_error_recovery));
			CallbackHolder.getInstance().setCallback(null);
			break;
		}
		return null;
	}

}
