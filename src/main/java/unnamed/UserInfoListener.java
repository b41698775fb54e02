package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class UserInfoListener
    implements INetClientListener
{

    public void onFailure(int statusCode, Object error)
    {
        CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("requestUserInfoByAccessToken onFailure: errorCode: ").append(statusCode).append("/msg: ").append(error).toString());
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    public void onSuccess(String content, Object extra[])
    {
        try {
            CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("requestUserInfoByAccessToken onSuccess:  ").append(content).toString());
            if (WxAuthUtil.userInfo == null)
			{
                WxAuthUtil.userInfo = new WxUserInfo();
			}
            WxAuthUtil.userInfo.parseJson(content);
            CrashLogger.debug("WXGetUserInfoUtil", (new StringBuilder()).append("name : ").append(WxAuthUtil.userInfo.getNickname()).toString());
            if (WxAuthUtil.callback != null)
			{
                WxAuthUtil.callback.onUserInfo(WxAuthUtil.userInfo);
			}
        } catch (Exception e) {
            CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("requestUserInfoByAccessToken parse error: ").append(e).toString());
            if (WxAuthUtil.callback != null)
			{
                WxAuthUtil.callback.onError(0);
			}
            
        }
        
    }
}
