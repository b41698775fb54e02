/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (outside code).
 * Creates the app's link to WeChat.
 */
package unnamed;

import android.content.Context;

public class WxApiFactory {
    public static WxApi createWxApi(Context context, String appId, boolean checkSignature) {
        return new WxApi(context, appId);
    }
}
