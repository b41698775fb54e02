/*
 * Handles messages for the activity: a what value of 1 makes the link text visible on dual-SIM
 * devices, and every other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class VisibilityHandler extends Handler {
    final FreeBindPhoneActivity activity;

    public VisibilityHandler(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // This never hides the link; on a single-SIM device the current visibility stays
                // as it is.
                if (SimCardInfo.getInstance().isDualCard()) {
                    FreeBindPhoneActivity.getLinkText(this.activity).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
