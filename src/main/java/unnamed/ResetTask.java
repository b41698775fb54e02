/*
 * Resets browser settings in the background, then signals the preference's handler.
 * resetInBackground deletes stored zoom data, resets shared settings and calls ensureFeature with
 * both flags true. onResetFinished then posts a message whose arg1 is 100, the only value
 * ResetHandler acts on. Log lines mark the start and end of each phase.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.settings.ResetDefaultPreference;

class ResetTask extends BackgroundTask {
    final ResetConfirmListener listener;

    ResetTask(ResetConfirmListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.resetInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResetFinished((Void) result);
    }

    protected Void resetInBackground(Void... params) {
        CrashLogger.info("reset", "doInBackground-0");
        ZoomStore.deleteAll(ResetDefaultPreference.getPreferenceContext(listener.preference));
        AppGlobals.getSharedManager().resetSettings();
        SafeServiceManager service = SafeServiceManager.getInstance();
        service.ensureFeature(ResetDefaultPreference.getPreferenceContext(listener.preference), true, true);
        CrashLogger.info("reset", "doInBackground-1");
        return null;
    }

    protected void onResetFinished(Void result) {
        CrashLogger.info("reset", "onPostExecute-0");
        Message msg = Message.obtain();
        // This value must match the case in ResetHandler.handleMessage; any other value is ignored
        // there.
        msg.arg1 = 100;
        ResetDefaultPreference.getHandler(listener.preference).sendMessage(msg);
        CrashLogger.info("reset", "onPostExecute-1");
    }
}
