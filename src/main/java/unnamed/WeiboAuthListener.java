package unnamed;

import android.os.Bundle;

import com.qihoo.browser.share.sinaweibo.WeiboWebViewActivity;

/**
 * Hands the result of a sign-in through the Weibo app on to the Weibo share screen.
 */
public class WeiboAuthListener implements WeiboAuthCallback {
    final WeiboWebViewActivity activity;

    public WeiboAuthListener(WeiboWebViewActivity activity, AccessMarker marker) {
        this.activity = activity;
    }

    public void onAuthComplete(Bundle values) {
        activity.onAuthComplete(values);
    }

    public void onAuthCancel() {
        activity.onAuthCancel();
    }

    public void onAuthError(WeiboAuthError error) {
        activity.onAuthError(error);
    }

    public void onAuthFailure(WeiboAuthException exception) {
        activity.onAuthFailure(exception);
    }
}
