/*
 * Clears the data types whose checkboxes are ticked on the clear-trace screen, on the background
 * thread of a BackgroundTask. Each step that runs posts message 4001 with its index (0 history, 1
 * browsing, 2 cache, 3 form, 4 cookie, 5 permission) to the activity's handler, which marks that
 * option done and saves the selection. Steps run in that fixed order, and an exception stops the
 * remaining ones.
 */
package unnamed;

import android.webkit.CookieManager;

import com.qihoo.browser.activity.ClearTraceActivity;

public class ClearTraceTask extends BackgroundTask {

    final ClearTraceActivity activity;

    public ClearTraceTask(ClearTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Bridges the untyped BackgroundTask signature to the typed method below.
        return clearTraceData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onClearFinished((Void) result);
    }

    /**
     * Checkbox states are read when each step starts, so a box changed during clearing affects
     * only the steps not yet reached.
     */
    protected Void clearTraceData(Void... params) {
        try {
            BrowserSettings settings = BrowserSettings.getInstance();
            if (ClearTraceActivity.getHistoryBox(this.activity).isChecked()) {
                settings.clearHistory();
                // The message is posted only after the clearing call returns, so the done state
                // appears after the data is gone.
                ClearTraceActivity.getHandler(this.activity).sendMessage(
                        ClearTraceActivity.getHandler(this.activity).obtainMessage(4001, Integer.valueOf(0)));
            }
            if (ClearTraceActivity.getBrowsingBox(this.activity).isChecked()) {
                // Browsing clearing covers both browsing and search history under one index.
                settings.clearBrowsingHistory();
                settings.clearSearchHistory();
                ClearTraceActivity.getHandler(this.activity).sendMessage(
                        ClearTraceActivity.getHandler(this.activity).obtainMessage(4001, Integer.valueOf(1)));
            }
            if (ClearTraceActivity.getCacheBox(this.activity).isChecked()) {
                settings.clearCache();
                ClearTraceActivity.getHandler(this.activity).sendMessage(
                        ClearTraceActivity.getHandler(this.activity).obtainMessage(4001, Integer.valueOf(2)));
            }
            if (ClearTraceActivity.getFormBox(this.activity).isChecked()) {
                // Form clearing also removes saved passwords.
                settings.clearFormData();
                settings.clearPasswords();
                ClearTraceActivity.getHandler(this.activity).sendMessage(
                        ClearTraceActivity.getHandler(this.activity).obtainMessage(4001, Integer.valueOf(3)));
            }
            if (ClearTraceActivity.getCookieBox(this.activity).isChecked()) {
                // Cookies are removed through the WebView CookieManager rather than through
                // BrowserSettings.
                CookieManager.getInstance().removeAllCookie();
                ClearTraceActivity.getHandler(this.activity).sendMessage(
                        ClearTraceActivity.getHandler(this.activity).obtainMessage(4001, Integer.valueOf(4)));
            }
            if (ClearTraceActivity.getPermissionBox(this.activity).isChecked()) {
                // Clears the geolocation permissions granted to sites in WebView.
                android.webkit.GeolocationPermissions.getInstance().clearAll();
                ClearTraceActivity.getHandler(this.activity).sendMessage(
                        ClearTraceActivity.getHandler(this.activity).obtainMessage(4001, Integer.valueOf(5)));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing further happens when clearing ends; per-option feedback arrives through the handler
     * messages.
     */
    protected void onClearFinished(Void result) {
    }
}
