package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

final class VerifyTokenListener
    implements INetClientListener
{

    public void onFailure(int statusCode, Object error)
    {
        CrashLogger.info("WXGetUserInfoUtil", "verifyAccessToken onFailure: errorCode: " + statusCode + "/msg: " + error);
        WxAuthUtil.callback.onError(0);
    }

    public void onFinish()
    {
    }

    final String token;

    public void onSuccess(String content, Object extra[])
    {
        CrashLogger.info("WXGetUserInfoUtil", "verifyAccessToken onSuccess:  " + content);
        if (!TextUtils.isEmpty(content))
        {
            int errcode;
            try
            {
                errcode = (new JSONObject(content)).optInt("errcode");
                if (0 == errcode) {
                    CrashLogger.debug("WXGetUserInfoUtil", "access token is still work");
                    WxAuthUtil.requestUserInfo(token);
                    return;
                }
                WxAuthUtil.refreshAccessToken(BrowserSettings.getInstance().getWxRefreshToken());
            } catch (Exception e) {
                CrashLogger.info("WXGetUserInfoUtil", "verifyAccessToken parse error: " + e);
                WxAuthUtil.callback.onError(0);
                return;
                
            }
            if (WxAuthUtil.tokenInfo == null) {
                WxAuthUtil.tokenInfo = new WxAccessToken();
            }
            WxAuthUtil.tokenInfo.parseJson(content);
        }
        
    }

    VerifyTokenListener(String accessToken)
    {
        token = accessToken;
    }
}
