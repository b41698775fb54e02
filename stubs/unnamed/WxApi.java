/*
 * Stand-in for the WeChat open SDK's IWXAPI (outside code, not to be had here), written from its callers.
 * The app's link to WeChat (package com.tencent.mm). Requests go to WeChat as intents; WeChat
 * answers by starting the app's WXEntryActivity, whose intent handleIntent reads (extras
 * "_wxapi_command_type", "_wxapi_baseresp_errcode", "_wxapi_baseresp_errstr",
 * "_wxapi_sendauth_resp_token", "_wxapi_sendauth_resp_state"). Without WeChat nothing is sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WxApi {
    static final String WX_PACKAGE = "com.tencent.mm";
    private final Context context;
    private String appId;

    WxApi(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    /** WeChat's open SDK level, 0 when WeChat is not installed. */
    public int getWxAppSupportApi() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(WX_PACKAGE, PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Sends a message to a chat (scene 0) or to Moments (scene 1). */
    public boolean sendReq(WxRequest req) {
        Bundle b = new Bundle();
        b.putString("_wxapi_basereq_transaction", req.transaction);
        b.putInt("_wxapi_sendmessagetowx_req_scene", req.scene);
        if (req.message != null) {
            b.putString("_wxobject_title", req.message.title);
            b.putString("_wxobject_description", req.message.description);
            b.putByteArray("_wxobject_thumbdata", req.message.thumbData);
            if (req.message.mediaObject instanceof WXWebpageObject) {
                b.putString("_wxwebpageobject_webpageUrl", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            } else if (req.message.mediaObject instanceof WXTextObject) {
                b.putString("_wxtextobject_text", ((WXTextObject) req.message.mediaObject).text);
            } else if (req.message.mediaObject instanceof WXImageObject) {
                b.putByteArray("_wximageobject_imageData", ((WXImageObject) req.message.mediaObject).imageData);
            }
        }
        return send(2, b);
    }

    /** Asks WeChat to sign the user in. */
    public boolean sendRequest(WxAuthRequest req) {
        Bundle b = new Bundle();
        b.putString("_wxapi_sendauth_req_scope", req.scope);
        b.putString("_wxapi_sendauth_req_state", req.state);
        return send(1, b);
    }

    private boolean send(int command, Bundle extras) {
        Intent intent = new Intent("com.tencent.mm.sdk.openapi.SEND");
        intent.setPackage(WX_PACKAGE);
        intent.putExtras(extras);
        intent.putExtra("_wxapi_command_type", command);
        intent.putExtra("_mmessage_appPackage", context.getPackageName());
        intent.putExtra("_wxapi_appid", appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            CrashLogger.info("WxApi", "WeChat not installed; nothing sent");
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Hands WeChat's answer in the intent to the handler; false when the intent holds none. */
    public boolean handleIntent(Intent intent, WxEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        int type = intent.getIntExtra("_wxapi_command_type", 0);
        BaseResp resp;
        if (type == 1) {
            AuthResp auth = new AuthResp();
            auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
            auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
            resp = auth;
        } else {
            resp = new BaseResp();
        }
        resp.type = type;
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
        handler.onResp(resp);
        return true;
    }
}
