/*
 * Timeout action for the consume-detail request. If the progress dialog is still showing, it
 * dismisses it, shows a timeout toast and cancels the request by its tag. If
 * ConsumeDetailListener.onFinish has already closed the dialog, nothing happens.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeConsumeDetailActivity;
import com.qihoo.volley.net.NetClient;

public class RequestTimeoutTask implements Runnable {
    final FreeConsumeDetailActivity activity;

    public RequestTimeoutTask(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FreeConsumeDetailActivity.getProgressDialog(activity) != null && FreeConsumeDetailActivity.getProgressDialog(activity).isShowing()) {
            FreeConsumeDetailActivity.getProgressDialog(activity).dismiss();
            ToastManager.getInstance().showToast(activity, R.string.bind_token_request_listener_long);
            NetClient.getInstance().cancelRequest("requestFreeConsumeDetailInfo");
        }
    }
}
