/*
 * Stand-in for the Weibo SDK's SsoHandler (outside code): signs in through the Weibo app, which
 * answers in onActivityResult (handed on to authorizeCallBack) with the token in its extras or an
 * "error" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeiboSsoAuthenticator {
    static final int REQUEST_CODE = 32973;
    private final Activity activity;
    private final WeiboAuthInfo authInfo;
    private WeiboAuthCallback listener;

    public WeiboSsoAuthenticator(Activity activity, WeiboAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthCallback listener) {
        this.listener = listener;
        Intent intent = new Intent();
        intent.setClassName(WeiboAppShareApi.WEIBO_PACKAGE, "com.sina.weibo.SSOActivity");
        intent.putExtra("appKey", authInfo.appKey);
        intent.putExtra("redirectUri", authInfo.redirectUrl);
        intent.putExtra("scope", authInfo.scope);
        intent.putExtra("packagename", authInfo.packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onAuthFailure(new WeiboAuthException("Weibo app not available"));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            listener.onAuthCancel();
            return;
        }
        Bundle values = data.getExtras();
        String error = values.getString("error");
        if (error == null) {
            listener.onAuthComplete(values);
        } else if ("access_denied".equals(error)) {
            listener.onAuthCancel();
        } else {
            listener.onAuthError(new WeiboAuthError(error, values.getInt("error_code", -1)));
        }
    }
}
