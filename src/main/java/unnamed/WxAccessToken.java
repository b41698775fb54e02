package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

class WxAccessToken
{

    public WxAccessToken()
    {
        accessToken = "";
        expiresIn = -1;
        refreshToken = "";
        openId = "";
        scope = "";
    }

    final String getAccessToken()
    {
        return accessToken;
    }

    public int getErrCode()
    {
        return errCode;
    }

    final String getRefreshToken()
    {
        return refreshToken;
    }

    public void parseJson(String json)
    {
        if (!TextUtils.isEmpty(json))
        {
            JSONObject jsonobject;
            try
            {
                jsonobject = new JSONObject(json);
                accessToken = jsonobject.optString("access_token");
                expiresIn = jsonobject.optInt("expires_in");
                refreshToken = jsonobject.optString("refresh_token");
                openId = jsonobject.optString("openid");
                scope = jsonobject.optString("scope");
                errCode = jsonobject.optInt("errcode");
            }catch (Exception e)
            {
                
            }
        }
        
    }

    private String accessToken;
    private int expiresIn;
    private int errCode;
    private String openId;
    private String refreshToken;
    private String scope;
}
