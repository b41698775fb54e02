package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class AccessTokenListener
    implements INetClientListener
{

    public void onFailure(int i, Object obj)
    {
        CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("requestAccessTokenFromWX onFailure: errorCode: ").append(i).append("/msg: ").append(obj).toString());
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    public void onSuccess(String s, Object aobj[])
    {
        CrashLogger.info("WXGetUserInfoUtil", "requestAccessTokenFromWX onSuccess");
        if (WxAuthUtil.tokenInfo == null)
		{
	        WxAuthUtil.tokenInfo = new WxAccessToken();
		}
        WxAuthUtil.tokenInfo.parseJson(s);
        WxAuthUtil.requestUserInfo(WxAuthUtil.tokenInfo.getAccessToken());
        BrowserSettings.getInstance().setWxAccessToken(WxAuthUtil.tokenInfo.getAccessToken());
        BrowserSettings.getInstance().setWxRefreshToken(WxAuthUtil.tokenInfo.getRefreshToken());
    }
}
