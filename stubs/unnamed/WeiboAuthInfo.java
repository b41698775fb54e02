/*
 * Stand-in for the Weibo SDK's AuthInfo (outside code): the app key, redirect URL and scope of a
 * Weibo sign-in.
 */
package unnamed;

import android.content.Context;

public class WeiboAuthInfo {
    final String appKey;
    final String redirectUrl;
    final String scope;
    final String packageName;

    public WeiboAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context.getPackageName();
    }
}
