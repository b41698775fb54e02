/*
 * Stand-in for the Weibo SDK's WeiboShareSDK (outside code): creates the link to the Weibo app.
 */
package unnamed;

import android.content.Context;

public class WeiboApiFactory {
    public static WeiboAppShareApi createApi(Context context, String appKey) {
        return new WeiboAppShareApi(context, appKey);
    }
}
