package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class AccessTokenListener
    implements INetClientListener
{

    public void onFailure(int errorCode, Object error)
    {
        CrashLogger.info("WXGetUserInfoUtil", "requestAccessTokenFromWX onFailure: errorCode: " + errorCode + "/msg: " + error);
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    public void onSuccess(String response, Object extra[])
    {
        CrashLogger.info("WXGetUserInfoUtil", "requestAccessTokenFromWX onSuccess");
        if (WxAuthUtil.tokenInfo == null)
		{
	        WxAuthUtil.tokenInfo = new WxAccessToken();
		}
        WxAuthUtil.tokenInfo.parseJson(response);
        WxAuthUtil.requestUserInfo(WxAuthUtil.tokenInfo.getAccessToken());
        BrowserSettings.getInstance().setWxAccessToken(WxAuthUtil.tokenInfo.getAccessToken());
        BrowserSettings.getInstance().setWxRefreshToken(WxAuthUtil.tokenInfo.getRefreshToken());
    }
}
