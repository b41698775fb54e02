package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class WxUserInfo
{

    public WxUserInfo()
    {
        openId = "";
        nickname = "";
        sex = 1;
        province = "";
        city = "";
        country = "";
        headImgUrl = "";
        unionId = "";
    }

    public String getHeadImgUrl()
    {
        return headImgUrl;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getOpenId()
    {
        return openId;
    }

    public void parseJson(String json)
    {
        if (!TextUtils.isEmpty(json))
        {
            JSONObject jsonobject;
            try
            {
                jsonobject = new JSONObject(json);
                openId = jsonobject.optString("openid");
                nickname = jsonobject.optString("nickname");
                sex = jsonobject.optInt("sex");
                province = jsonobject.optString("province");
                city = jsonobject.optString("city");
                country = jsonobject.optString("country");
                headImgUrl = jsonobject.optString("headimgurl");
                unionId = jsonobject.optString("unionid");
            }catch (Exception e)
            {
                
            }
        }
    }

    private String city;
    private String country;
    private String headImgUrl;
    private String nickname;
    private String openId;
    private String province;
    private int sex;
    private String unionId;
}
