package unnamed;

import android.content.Context;

import com.qihoo.browser.component.update.models.WebTrafficProxyModel;
import com.qihoo.volley.net.listener.INetClientListener;

class WebTrafficResponseListener implements INetClientListener {
    final WebTrafficManager owner;
    final Context context;

    WebTrafficResponseListener(WebTrafficManager owner, Context context) {
        this.owner = owner;

        this.context = context;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String s, Object... objects) {
        try {
            Logger.d("WebTraffic", "webtraffic: " + s);
            WebTrafficProxyModel model = owner.parseModel(s);
            if (model != null) {
                owner.saveToFile(context, model);
            } else {
                Logger.e("WebTraffic", "WebTrafficProxyModel is null, why ?");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int i, Object o) {
        Logger.e("WebTraffic", "" + o);
    }
}
