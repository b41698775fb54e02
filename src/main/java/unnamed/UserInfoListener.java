package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class UserInfoListener
    implements INetClientListener
{

    public void onFailure(int statusCode, Object error)
    {
        CrashLogger.info("WXGetUserInfoUtil", "requestUserInfoByAccessToken onFailure: errorCode: " + statusCode + "/msg: " + error);
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    public void onSuccess(String content, Object extra[])
    {
        try {
            CrashLogger.info("WXGetUserInfoUtil", "requestUserInfoByAccessToken onSuccess:  " + content);
            if (WxAuthUtil.userInfo == null)
			{
                WxAuthUtil.userInfo = new WxUserInfo();
			}
            WxAuthUtil.userInfo.parseJson(content);
            CrashLogger.debug("WXGetUserInfoUtil", "name : " + WxAuthUtil.userInfo.getNickname());
            if (WxAuthUtil.callback != null)
			{
                WxAuthUtil.callback.onUserInfo(WxAuthUtil.userInfo);
			}
        } catch (Exception e) {
            CrashLogger.info("WXGetUserInfoUtil", "requestUserInfoByAccessToken parse error: " + e);
            if (WxAuthUtil.callback != null)
			{
                WxAuthUtil.callback.onError(0);
			}
            
        }
        
    }
}
