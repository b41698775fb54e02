/*
 * Listens for the end of a Weibo request made from a ShareBlogActivity. It dismisses the progress
 * indicator, shows a toast, and sends the matching ShareResultCode to the page's JavaScript
 * callback through ShareUtil.notifyJsResult.
 */
package unnamed;

import com.qihoo.browser.share.sinaweibo.ShareBlogActivity;

public class ShareBlogWeiboListener implements WeiboRequestListener {
    final ShareBlogActivity activity;

    private ShareBlogWeiboListener(ShareBlogActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker argument is ignored and only selects this public constructor.
     */
    public ShareBlogWeiboListener(ShareBlogActivity activity, AccessMarker marker) {
        this(activity);
    }

    @Override
    public void onComplete(String body) {
        ShareBlogActivity.dismissProgress(activity);
        CrashLogger.debug("RequestListener onComplete", body);

        ToastManager.getInstance().showToast(activity,
                "分享成功");
        ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
        // The activity is finished only on success.
        activity.finish();
    }

    @Override
    public void onException(WeiboException ex) {
        ShareBlogActivity.dismissProgress(activity);
        ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
        // The SSL-error flag and the failure toast are set only when checkNetworkError returns
        // false for this exception.
        if (!ShareBlogActivity.checkNetworkError(activity, ex)){
            ShareBlogActivity.setSslError(activity, true);
            ToastManager.getInstance().showToast(activity,
                    "分享失败");
        }
        CrashLogger.debug("RequestListener onWeiboException", ex.getMessage());
    }
}
