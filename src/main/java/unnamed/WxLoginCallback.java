package unnamed;

public interface WxLoginCallback
{
    public abstract void onAuthError(int errorCode);
    public abstract void onCodeReceived(String code);
}
