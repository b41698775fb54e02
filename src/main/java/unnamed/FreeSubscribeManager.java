package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.volley.net.listener.INetClientListener;

/**
 * Follows a China Telecom package subscription the server has started (reply code -29 on binding):
 * asks for the user's traffic info every few seconds until the server answers 0 (subscribed) or
 * -30/-32 (refused), or until it times out, and tells the subscribing screen.
 */
public class FreeSubscribeManager {
    private static final long POLL_INTERVAL = 5000L;
    private static final int MAX_POLLS = 24;

    private static FreeSubscribeManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SubscribingStateCallback listener;
    private boolean polling;
    private int polls;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!polling) {
                return;
            }
            if (polls++ >= MAX_POLLS) {
                polling = false;
                FreeTrafficSettings.setStatusFailed();
                if (listener != null) {
                    listener.showErrorState();
                }
                return;
            }
            FreeTrafficManager.getInstance().refreshRestTrafficInfo(
                    BrowserSettings.getInstance().getPhoneNumber(),
                    BrowserSettings.getInstance().getFreeUserKey(), replyListener);
        }
    };

    private final INetClientListener replyListener = new INetClientListener() {
        @Override
        public void onSuccess(String s, Object... objects) {
            if (!polling) {
                return;
            }
            FreeRestTrafficModel model = new FreeRestTrafficModel();
            if (!TextUtils.isEmpty(s)) {
                model.fromJSON(s);
            }
            int code = model.getCode();
            if (code == 0) {
                polling = false;
                FreeTrafficSettings.setStatusSuccess();
                if (listener != null) {
                    listener.finishPage();
                }
                return;
            }
            if (code == -30 || code == -32) {
                polling = false;
                FreeTrafficSettings.setStatusFailed();
                FreeTrafficSettings.setUserKey("");
                BrowserSettings.getInstance().setErrorCodeMessage(model.getMessage());
                if (listener != null) {
                    listener.showErrorState();
                }
                return;
            }
            if (code == -29 && model.getMessage() != null
                    && !model.getMessage().equals(BrowserSettings.getInstance().getErrorCodeMessage())) {
                BrowserSettings.getInstance().setErrorCodeMessage(model.getMessage());
                if (listener != null) {
                    listener.showLoadingState();
                }
            }
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }

        @Override
        public void onFailure(int errorCode, Object errorMsg) {
            CrashLogger.info("FreeSubscribeManager", "poll failed: " + errorCode + "/" + errorMsg);
            if (polling) {
                handler.postDelayed(pollTask, POLL_INTERVAL);
            }
        }

        @Override
        public void onFinish() {
        }
    };

    public static synchronized FreeSubscribeManager getInstance(Context context) {
        if (instance == null) {
            instance = new FreeSubscribeManager();
        }
        return instance;
    }

    public void setSubscribeStateListener(SubscribingStateCallback listener) {
        this.listener = listener;
    }

    public boolean isSubscribed() {
        return FreeTrafficSettings.isStatusSuccess();
    }

    /** Starts following the subscription; a second call while it runs does nothing. */
    public void subscribe() {
        if (polling) {
            return;
        }
        polling = true;
        polls = 0;
        FreeTrafficSettings.setStatusOngoing();
        handler.post(pollTask);
    }

    /** Stops following and forgets the screen. */
    public void release() {
        polling = false;
        handler.removeCallbacks(pollTask);
        listener = null;
    }

    /** Stops following and clears the stored subscription status. */
    public void reset() {
        release();
        BrowserSettings.getInstance().setFreeStatus("");
    }
}
