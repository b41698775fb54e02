package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.freebrowser.wxapi.WXEntryActivity;
import com.qihoo.volley.net.NetClient;

import java.util.HashMap;
import java.util.Map;

public class WxAuthUtil
{

    static UserInfoCallback callback;
    static WxAccessToken tokenInfo;
    static WxUserInfo userInfo;

    public static void login(UserInfoCallback callback, Context context)
    {
        if (PackageUtils.isPackageInstalled(context, "com.tencent.mm"))
        {
            WXEntryActivity.setApi(new WxLoginCallbackAdapter(context));
            WxAuthUtil.callback = callback;
            String accessToken = BrowserSettings.getInstance().getWxAccessToken();
            if (!TextUtils.isEmpty(accessToken))
            {
                verifyAccessToken(accessToken);
            } else
            {
                if (FreeTrafficManager.getInstance().loadingDialog != null && FreeTrafficManager.getInstance().loadingDialog.isShowing())
                {
                    FreeTrafficManager.getInstance().loadingDialog.dismiss();
                }
                sendAuthRequest();
            }
        } else
        {
            CrashLogger.debug("WXGetUserInfoUtil", "have no weixin");
            callback.onError(1);
        }
    }

    public static void sendAuthRequest()
    {
        try
        {
            WxAuthRequest request = new WxAuthRequest();
            request.scope = "snsapi_userinfo";
            request.state = "browser_to_get_wx_info";
            ShareUtil.wxApi.sendRequest(request);
        } catch (Exception ex)
        {
        }
    }

    public static String requestAccessToken(String code) {
        String url = null;
        try {
            url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code",
            		"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET",code);
            if (!TextUtils.isEmpty(url)) {
                CrashLogger.debug("WXGetUserInfoUtil", "request access token");
                NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false, "WXGetUserInfoUtil", new AccessTokenListener());
            }
                
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public static String refreshAccessToken(String refreshToken) {
        String url = null;
        try {
            url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%1$s&grant_type=refresh_token&refresh_token=%2$s",
                    "YOUR_WX_APP_ID",refreshToken);
            if (!TextUtils.isEmpty(url)) {
                CrashLogger.debug("WXGetUserInfoUtil", "request refresh access");
                NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false, "WXGetUserInfoUtil", new RefreshTokenListener());
            }
                
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public static boolean verifyAccessToken(final String token) {
        String url = null;
        try {
            url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%1$s&openid=%2$s",
                    token,"YOUR_WX_APP_ID");
            if (!TextUtils.isEmpty(url)) {
                CrashLogger.debug("WXGetUserInfoUtil", "request verify token");
                NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false, "WXGetUserInfoUtil", new VerifyTokenListener(token));
            }
                
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static String requestUserInfo(String accessToken) {
        String url = null;
        try {
            url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s",
                    accessToken,"YOUR_WX_APP_ID");
            if (!TextUtils.isEmpty(url)) {
                CrashLogger.debug("WXGetUserInfoUtil", "request userinfo");
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Language", "zh-cn,zh;q=0.5");
                NetClient.getInstance().executeGetRequestNotPassProxy(url, headers, null, false, "WXGetUserInfoUtil", new UserInfoListener());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        
        return "";
    }



}
