package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

final class VerifyTokenListener
    implements INetClientListener
{

    public void onFailure(int i, Object obj)
    {
        CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("verifyAccessToken onFailure: errorCode: ").append(i).append("/msg: ").append(obj).toString());
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    final String token;

    public void onSuccess(String s, Object aobj[])
    {
        CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("verifyAccessToken onSuccess:  ").append(s).toString());
        if (!TextUtils.isEmpty(s))
        {
            int i;
            try
            {
                i = (new JSONObject(s)).optInt("errcode");
                if (0 == i) {
                    CrashLogger.debug("WXGetUserInfoUtil", "access token is still work");
                    WxAuthUtil.requestUserInfo(token);
                    return;
                }
                WxAuthUtil.refreshAccessToken(BrowserSettings.getInstance().getWxRefreshToken());
            } catch (Exception e) {
                CrashLogger.info("WXGetUserInfoUtil", (new StringBuilder()).append("verifyAccessToken parse error: ").append(e).toString());
                WxAuthUtil.callback.onError(0);
                return;
                
            }
            if (WxAuthUtil.tokenInfo == null) {
                WxAuthUtil.tokenInfo = new WxAccessToken();
            }
            WxAuthUtil.tokenInfo.parseJson(s);
        }
        
    }

    VerifyTokenListener(String s)
    {
        token = s;
    }
}
