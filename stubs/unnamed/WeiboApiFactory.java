/*
 * Stand-in for the Weibo SDK's WeiboShareSDK (outside code): creates the link to the Weibo app.
 */
package unnamed;

import android.content.Context;

public class WeiboApiFactory {
    public static WeiboShareApi2 createApi(Context context, String appKey) {
        return new WeiboShareApi2(context, appKey);
    }
}
