/*
 * Stand-in for the Weibo SDK's IWeiboShareAPI (outside code): shares through the Weibo app
 * (package com.sina.weibo) with an intent; the app answers by starting the sharing activity again
 * with extras "_weibo_resp_errcode" / "_weibo_resp_errstr", which handleResponse reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class WeiboAppShareApi {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Context context;
    private final String appKey;
    private boolean registered;

    WeiboAppShareApi(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean register() {
        registered = true;
        return true;
    }

    public boolean isClientInstalled() {
        return new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage(WEIBO_PACKAGE)
                .resolveActivity(context.getPackageManager()) != null;
    }

    /** The Weibo app's share API level (its "weibo_for_sdk" meta-data), 0 without the app. */
    public int getSupportedApi() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(WEIBO_PACKAGE, PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("weibo_for_sdk", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean sendRequest(Activity activity, WeiboShareRequest request) {
        if (!registered || !isClientInstalled()) {
            return false;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra("_weibo_transaction", request.transaction);
        intent.putExtra("_weibo_appKey", appKey);
        intent.putExtra("_weibo_appPackage", activity.getPackageName());
        if (request.multiMessage != null) {
            if (request.multiMessage.textObject != null) {
                intent.putExtra("_weibo_message_text", request.multiMessage.textObject.g);
            }
            if (request.multiMessage.imageObject != null) {
                intent.putExtra("_weibo_message_image", request.multiMessage.imageObject.imageData);
            }
        }
        activity.startActivity(intent);
        return true;
    }

    /** Hands the Weibo app's answer in the intent on; false when the intent holds none. */
    public boolean handleResponse(Intent intent, ShareResponseListener listener) {
        if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        ShareResponse response = new ShareResponse();
        response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
        response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
        listener.onShareResult(response);
        return true;
    }
}
