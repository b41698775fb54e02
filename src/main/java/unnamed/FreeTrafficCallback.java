/*
 * Receives the result of a user-info lookup. On success it forwards the user, along with the saved
 * key, tag and extra, to the owner's shareFreeTraffic. On error it shows a toast, closes the
 * owner's loading dialog and may record a lost share.
 */
package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

/**
 * Passes the signed-in WeChat user straight to the owner's shareFreeTraffic with the key, tag and
 * extra saved here.
 */
public class FreeTrafficCallback implements UserInfoCallback {
    final FreeTrafficManager owner;

    private Context context;
    private String key, tag, extra;

    public FreeTrafficCallback(FreeTrafficManager owner, final Context context, String key, String tag, String extra) {
        this.owner = owner;
        this.context = context;
        this.key = key;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public void onError(int code) {
        // Code 1 gets the not-logged-on message; every other code gets the generic network-failure
        // message.
        if (code == 1) {
            ToastManager.getInstance().showShort(context, context.getString(R.string.free_traffic_param_error_not_logon));
        } else {
            ToastManager.getInstance().showShort(context, context.getString(R.string.dial_up_network_fail_exception));
        }
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }

        // Share state 2 is set by ShowFreeDialogTask just before it opens its dialog. Setting the
        // state back to -1 here means the lost-share event fires once for that share and not on
        // later errors.
        if (FreeTrafficManager
                .getInstance().getShareState() == 2) {
            Logger.log("FreeTrafficManager", "failed tag");
            UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity, "mfms_share_lose");
            FreeTrafficManager.getInstance().setShareState(-1);
        }
    }

    @Override
    public void onUserInfo(WxUserInfo userInfo) {
        owner.shareFreeTraffic(context, userInfo, key, tag, extra);
    }
}
