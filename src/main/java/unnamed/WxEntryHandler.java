/*
 * Receives request and response callbacks for WXEntryActivity and turns each response into app
 * actions. Responses of type 1 are authorisations, and their outcome goes to the api that
 * WXEntryActivity holds. All other responses are treated as share results, reported to page
 * scripts through ShareUtil and shown as a toast. Every response ends by finishing the activity.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.freebrowser.wxapi.WXEntryActivity;

public class WxEntryHandler implements WxEventHandler {
    /**
     * Serves both as the toast context and as the activity that is finished after each response.
     */
    final WXEntryActivity activity;

    public WxEntryHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged, and the activity is not finished here.
        CrashLogger.info("WXEntryActivity", "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        CrashLogger.info("WXEntryActivity", "onResp>>>>>>" + baseResp.getType() + "  " + baseResp.errCode + "  " + baseResp.errStr);
        // errCode 0 is success, -2 is cancel, and -5, -4, -3 and -1 share one failure path. Any
        // other code matches no case and only finishes the activity.
        switch (baseResp.errCode) {
            case -5:
            case -4:
            case -3:
            case -1:
                // type 1 is an auth response, not a share
                if (baseResp.getType() == 1) {
                    WXEntryActivity.getApi().onAuthError(baseResp.errCode);
                    break;
                }
                ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
                ToastManager.getInstance().show(activity, "\u5206\u4eab\u5931\u8d25");
                // State 2 of the traffic manager triggers one analytics event, and setting it back
                // to -1 stops a later response from reporting again.
                if (FreeTrafficManager.getInstance().getState() == 2) {
                    CrashLogger.debug("WXEntryActivity", "free failed tag");
                    UmengEventManager.getInstance().report(AppGlobals.currentActivity, "mfms_share_lose");
                    FreeTrafficManager.getInstance().setState(-1);
                }
                break;
            case -2:

                // type 1 is an auth response, not a share
                if (baseResp.getType() == 1) {
                    WXEntryActivity.getApi().onAuthError(-2);
                    break;
                }
                if (FreeTrafficManager.getInstance().getState() == 2) {
                    CrashLogger.debug("WXEntryActivity", "free cancel tag");
                    UmengEventManager.getInstance().report(AppGlobals.currentActivity, "mfms_share_cancle");
                    FreeTrafficManager.getInstance().setState(-1);
                }
                ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
                ToastManager.getInstance().show(activity, "\u5206\u4eab\u53d6\u6d88");
                break;
            case 0:

                CrashLogger.debug("WXEntryActivity", "resp type : " + baseResp.getType());
                if (baseResp.getType() == 1) {
                    // The cast assumes every type 1 response is an AuthResp. The code is forwarded
                    // only when the state equals the string checked below, so an empty or
                    // different state is ignored.
                    String string = ((AuthResp) baseResp).state;
                    if (!TextUtils.isEmpty(string)) {
                        if (string.equals("browser_to_get_wx_info")) {
                            String code = ((AuthResp) baseResp).code;
                            CrashLogger.debug("WXEntryActivity", "code : " + code);
                            WXEntryActivity.getApi().onCodeReceived(code);
                        }
                    }
                } else {
                    if (FreeTrafficManager.getInstance().getState() == 2) {
                        CrashLogger.debug("WXEntryActivity", "free success tag");
                        UmengEventManager.getInstance().report(AppGlobals.currentActivity, "mfms_share_success");
                        FreeTrafficManager.getInstance().setState(-1);
                    }
                    ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
                    ToastManager.getInstance().show(activity, "\u5206\u4eab\u6210\u529f");
                }
                break;
        }
        // Runs after every branch, including unmatched error codes.
        activity.finish();
    }
}
