/*
 * Acts as a timeout for the detail item screen's loading dialog.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeDetailItemActivity;
import com.qihoo.volley.net.NetClient;

public class LoadingDismissRunnable implements Runnable {
    final FreeDetailItemActivity activity;

    public LoadingDismissRunnable(FreeDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The null and isShowing checks make this do nothing if loading already finished and
        // closed the dialog before this ran.
        if (FreeDetailItemActivity.getProgressDialog(activity) != null && FreeDetailItemActivity.getProgressDialog(activity).isShowing()) {
            FreeDetailItemActivity.getProgressDialog(activity).dismiss();
            ToastManager.getInstance().showToast(activity, R.string.free_loading_wait);
            // Only the request that matches the screen's mode is cancelled by its tag: consume
            // detail in consume mode, month detail otherwise.
            if (FreeDetailItemActivity.isConsumeMode(activity)) {
                NetClient.getInstance().cancelRequest("requestFreeConsumeDetailInfo");
            } else {
                NetClient.getInstance().cancelRequest("requestFreeMonthDetailInfo");
            }
        }
    }
}
