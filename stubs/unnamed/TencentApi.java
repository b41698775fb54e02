/*
 * Stand-in for the QQ open SDK's Tencent class (outside code), written from its callers.
 * The app's link to QQ. Without the QQ app (com.tencent.mobileqq) a share opens the app's own
 * web share page for QQ or QQ zone, which reports the result itself; with it, the share goes to
 * QQ as an intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.browser.share.QQShareWebActivity;
import com.qihoo.browser.share.QQZoneShareWebActivity;

public class TencentApi {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private TencentApi(String appId) {
        this.appId = appId;
    }

    public static TencentApi createInstance(String appId, Context context) {
        return new TencentApi(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, ShareListener listener) {
        share(activity, params, listener, QQShareWebActivity.class);
    }

    public void shareToQzone(Activity activity, Bundle params, ShareListener listener) {
        share(activity, params, listener, QQZoneShareWebActivity.class);
    }

    private void share(Activity activity, Bundle params, ShareListener listener, Class<?> webPage) {
        Intent qq = new Intent("com.tencent.mobileqq.action.SHARE");
        qq.setPackage(QQ_PACKAGE);
        qq.putExtras(params);
        qq.putExtra("appid", appId);
        if (activity.getPackageManager().resolveActivity(qq, 0) != null) {
            activity.startActivity(qq);
            return;
        }
        Intent web = new Intent(activity, webPage);
        web.putExtra("title", params.getString("title"));
        web.putExtra("content", params.getString("summary"));
        web.putExtra("url", params.getString("targetUrl"));
        String image = params.getString("imageLocalUrl");
        if (image == null) {
            image = params.get("imageUrl") instanceof String ? params.getString("imageUrl")
                    : params.getStringArrayList("imageUrl") != null ? params.getStringArrayList("imageUrl").get(0) : null;
        }
        web.putExtra("imgPath", image);
        activity.startActivity(web);
    }
}
