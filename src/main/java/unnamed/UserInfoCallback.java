package unnamed;

public interface UserInfoCallback
{
    public abstract void onError(int errorCode);
    public abstract void onUserInfo(WxUserInfo wxUserInfo);
}
