package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class RefreshTokenListener
    implements INetClientListener
{

    public void onFailure(int statusCode, Object error)
    {
        CrashLogger.info("WXGetUserInfoUtil", "requestAccessTokenFromWX onFailure: errorCode: " + statusCode + "/msg: " + error);
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    public void onSuccess(String content, Object extra[])
    {
        CrashLogger.info("WXGetUserInfoUtil", "requestAccessTokenFromWX onSuccess");
        if (WxAuthUtil.tokenInfo == null)
        {
            WxAuthUtil.tokenInfo = new WxAccessToken();
        }
        WxAuthUtil.tokenInfo.parseJson(content);
        // the refresh was rejected with this code: ask the user to authorize again
        if (WxAuthUtil.tokenInfo.getErrCode() == 40030) {
            WxAuthUtil.sendAuthRequest();
        } else {
            WxAuthUtil.requestUserInfo(WxAuthUtil.tokenInfo.getAccessToken());
            BrowserSettings.getInstance().setWxAccessToken(WxAuthUtil.tokenInfo.getAccessToken());
            BrowserSettings.getInstance().setWxRefreshToken(WxAuthUtil.tokenInfo.getRefreshToken());
        }
    }
}
