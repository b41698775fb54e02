/*
 * Receives progress messages posted while traces are cleared and updates the matching checkbox on
 * the clear-trace screen. Message 4001 carries an Integer index 0 to 5 in obj, standing for
 * history, browsing, cache, form, cookie and permission in the same order ClearTraceTask posts
 * them. After each such message the checked state of all six options is saved, so the next visit
 * starts with the same selection.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.ClearTraceActivity;
import com.qihoo.browser.view.CheckBoxPrefWithAnimation;

public class ClearTraceHandler extends Handler {
    final ClearTraceActivity activity;

    public ClearTraceHandler(ClearTraceActivity clearTraceActivity) {
        this.activity = clearTraceActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 4001 is handled; any other message is ignored.
            case 4001:
                handleClearResult(msg);
                return;
            default:
                return;
        }
    }

    private void handleClearResult(Message msg) {
        // The obj must be an Integer; the index picks which checkbox plays its done state.
        switch ((Integer) msg.obj) {
            case 0:
                if (ClearTraceActivity.getHistoryBox(this.activity) != null) {
                    ClearTraceActivity.getHistoryBox(this.activity).showCleanDone();
                    break;
                }
                break;
            case 1:
                // Clearing browsing data also resets the browser's custom settings before the
                // checkbox reports done.
                BrowserSettings.getInstance().resetCustom(this.activity);
                if (ClearTraceActivity.getBrowsingBox(this.activity) != null) {
                    ClearTraceActivity.getBrowsingBox(this.activity).showCleanDone();
                    break;
                }
                break;
            case 2:
                if (ClearTraceActivity.getCacheBox(this.activity) != null) {
                    ClearTraceActivity.getCacheBox(this.activity).showCleanDone();
                    break;
                }
                break;
            case 3:
                if (ClearTraceActivity.getFormBox(this.activity) != null) {
                    ClearTraceActivity.getFormBox(this.activity).showCleanDone();
                    break;
                }
                break;
            case 4:
                if (ClearTraceActivity.getCookieBox(this.activity) != null) {
                    ClearTraceActivity.getCookieBox(this.activity).showCleanDone();
                    break;
                }
                break;
            case 5:
                if (ClearTraceActivity.getPermissionBox(this.activity) != null) {
                    ClearTraceActivity.getPermissionBox(this.activity).showCleanDone();
                    break;
                }
                break;
            default:
                break;
        }

        // Persist the checked state of every option
        CheckBoxPrefWithAnimation[] options = new CheckBoxPrefWithAnimation[]{
                ClearTraceActivity.getHistoryBox(this.activity),
                ClearTraceActivity.getBrowsingBox(this.activity),
                ClearTraceActivity.getCacheBox(this.activity),
                ClearTraceActivity.getFormBox(this.activity),
                ClearTraceActivity.getCookieBox(this.activity),
                ClearTraceActivity.getPermissionBox(this.activity)
        };
        boolean[] states = new boolean[options.length];
        int counter = 0;
        while (counter < options.length) {
            states[counter] = options[counter].isChecked();
            counter++;
        }
        // Saving runs once per result message, so with three options checked the same states are
        // written three times.
        AppGlobals.getSharedManager().saveClearOptions(this.activity, states);
    }
}
