package unnamed;

import android.content.Context;

class WxLoginCallbackAdapter
    implements WxLoginCallback
{

    Context context;

    public WxLoginCallbackAdapter(Context context1)
    {
        context = context1;
    }

    public void onAuthError(int i)
    {
        if (i == -2)
        {
            WxAuthUtil.callback.onError(-2);
        } else
        {
            WxAuthUtil.callback.onError(i);
        }
    }

    public void onCodeReceived(String code)
    {
        FreeTrafficManager.getInstance().showLoadingDialog(context);
        WxAuthUtil.requestAccessToken(code);
    }
}
