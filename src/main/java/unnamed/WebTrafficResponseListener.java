/*
 * Handles the network reply to a web-traffic request from WebTrafficManager. Successful content is
 * parsed into a model and saved through the owning manager, while failures and unparsable replies
 * are only logged.
 */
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
    public void onSuccess(String content, Object... extra) {
        // Any exception from parsing or saving is caught here, so it does not reach the network
        // client.
        try {
            Logger.d("WebTraffic", "webtraffic: " + content);
            WebTrafficProxyModel model = owner.parseModel(content);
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
    public void onFailure(int statusCode, Object error) {
        Logger.e("WebTraffic", "" + error);
    }
}
