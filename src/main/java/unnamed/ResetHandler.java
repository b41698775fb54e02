/*
 * Finishes a settings reset when a message with arg1 100 arrives. It clears the resetting flag,
 * reapplies the current activity's theme, dismisses the preference's dialog, tells the reset
 * callback the page count, and shows a toast. Each step that depends on an object checks that
 * object for null first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.ResetDefaultPreference;

public class ResetHandler extends Handler {
    final ResetDefaultPreference preference;

    public ResetHandler(ResetDefaultPreference preference) {
        this.preference = preference;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null message, or any arg1 other than 100, does nothing.
        if (msg != null)
            switch (msg.arg1) {
                case 100:
                    AppGlobals.getSharedManager().setResetting(false);
                    if (AppGlobals.currentActivity != null) {
                        AppGlobals.currentActivity.applyThemeFromPrefs();
                    }
                    if (ResetDefaultPreference.getDialog(preference) != null) {
                        ResetDefaultPreference.getDialog(preference).dismiss();
                    }
                    if (ResetDefaultPreference.getResetCallback(preference) != null) {
                        // The page count is read after the reset, from the BrowserSettings
                        // singleton.
                        int pageNum = BrowserSettings.getInstance().getPageNum();
                        ResetDefaultPreference.getResetCallback(preference).onReset(true, pageNum);
                    }
                    ToastManager.getInstance().show(ResetDefaultPreference.getPreferenceContext(preference), R.string.reset_handler_show);
                    break;
            }
    }
}
