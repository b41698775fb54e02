/*
 * Processes each response from polling the subscription status for a FreeSubscribingActivity. The
 * body is parsed into the activity's shared FreeRestTrafficModel, which is created on first use.
 * The model's code picks the outcome: 0 completes the subscription, -30 and -32 end it in the
 * error state, -29 keeps the loading state with updated text, and other codes change nothing.
 * Failures are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.FreeSubscribingActivity;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

public class RefreshCTSubscribeListener implements INetClientListener {

    final FreeSubscribingActivity activity;

    private RefreshCTSubscribeListener(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    public RefreshCTSubscribeListener(final FreeSubscribingActivity activity, SubscribingAnimRunnable unused) {
        this(activity);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int statusCode, Object error) {
        Logger.d("FreeSubscribingActivity", "RefreshCTSubscribeInfo onFailure : errorCode: "
                + statusCode + "/errormsg: " + error);
    }

    @Override
    public void onSuccess(String content, Object... extra) {
        Logger.d("FreeSubscribingActivity", "RefreshCTSubscribeInfo onSuccess : " + content);

        // An empty body leaves both the model and the page state untouched.
        if (!TextUtils.isEmpty(content)) {
            if (null == FreeSubscribingActivity.getRestTrafficModel(activity)) {
                FreeSubscribingActivity.setRestTrafficModel(activity, new FreeRestTrafficModel());
            }
            // The same model object is reused across responses instead of being replaced for each
            // one.
            FreeSubscribingActivity.getRestTrafficModel(activity).fromJSON(content);
            if (0 == FreeSubscribingActivity.getRestTrafficModel(activity).getCode()) {
                // On success the manager is released, the success toast shown, the free traffic
                // status marked successful, and the page closed.
                FreeSubscribeManager.getInstance(activity).release();
                ToastManager.getInstance().showLong(activity, activity.getResources().getString(R.string.freetraffic_subscribe_success_toast));
                FreeTrafficSettings.setStatusSuccess();
                activity.finish();
            } else if (-30 == FreeSubscribingActivity.getRestTrafficModel(activity).getCode() ||
                    -32 == FreeSubscribingActivity.getRestTrafficModel(activity).getCode()) {
                // -30 and -32 are final failures. Polling stops, the user key is cleared, free traffic is turned off,
                // and the server message is stored for the error screen.
                FreeSubscribeManager.getInstance(activity).release();
                ToastManager.getInstance().showLong(activity, activity.getResources().getString(R.string.freetraffic_subscribe_failed_toast));

                FreeTrafficSettings.setUserKey("");
                FreeTrafficSettings.setFreeState(false);
                BrowserSettings.getInstance().setErrorCodeMessage(FreeSubscribingActivity.getRestTrafficModel(activity).getMessage());//错误码文案
                FreeSubscribingActivity.updateState(activity, SubscribingState.resultErrorState,
                        FreeSubscribingActivity.getRestTrafficModel(activity).getMessage());
            } else if (-29 == FreeSubscribingActivity.getRestTrafficModel(activity).getCode()) {
                // Code -29 updates the loading screen only when its message differs from the
                // stored one. For example, two polls both returning message "A" update the state
                // once.
                if (!FreeSubscribingActivity.getRestTrafficModel(activity).getMessage().equals(BrowserSettings.getInstance().getErrorCodeMessage())) {
                    BrowserSettings.getInstance().setErrorCodeMessage(FreeSubscribingActivity.getRestTrafficModel(activity).getMessage());//错误码文案
                    FreeSubscribingActivity.updateState(activity, SubscribingState.loadingState,
                            FreeSubscribingActivity.getRestTrafficModel(activity).getMessage());
                }
            }
        }
    }
}
