/*
 * Fetches the web-traffic proxy config and stores it. fetchIfNeeded checks connectivity and sends
 * a GET. WebTrafficResponseListener parses the JSON reply with parseModel and calls saveToFile,
 * which writes the model as marshalled Parcel bytes to webtraffic.json and also sets
 * ServerModels.webTrafficModel. loadFromFile reads those bytes back through AppConfigUtil and
 * rebuilds the model with its CREATOR. The stored bytes are Parcel data despite the .json name, so
 * they are read back through a Parcel as loadFromFile does.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.browser.component.update.models.WebTrafficProxyModel;
import com.qihoo.volley.net.NetClient;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebTrafficManager {

    /**
     * Returns the context either way, so the result does not show whether a request was sent; the
     * reply is handled later by the listener.
     */
    public Object fetchIfNeeded(Context context) {
        if (!NetworkStateUtils.isConnected(context)){
            return context;
        }

        requestData(context, buildUrl(context));

        return context;
    }

    private void requestData(final Context context, String proxyModel) {
        NetClient nc = NetClient.getInstance();

        // The listener keeps this manager and the context so that the asynchronous reply can be
        // parsed and saved.
        nc.executeGetRequest(proxyModel, new WebTrafficResponseListener(this, context));
    }

    void saveToFile(Context context, WebTrafficProxyModel model) {
        if (context != null && model != null) {
            Parcel parcel = Parcel.obtain();
            model.writeToParcel(parcel, 0);
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput("webtraffic.json", Context.MODE_PRIVATE);
                fos.write(parcel.marshall());
                // The in-memory model is set only after the write returns without error, so a
                // failed write leaves the previous value in place.
                ServerModels.webTrafficModel = model;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The parcel is recycled and the stream closed whether or not the write
                    // succeeded.
                    parcel.recycle();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.e("WebTraffic", "context of model is null, why?");
        }

    }

    WebTrafficProxyModel parseModel(String data) {
        WebTrafficProxyModel fetchedModel = null;
        // Empty or null text yields null without calling Gson.
        if (TextUtils.isEmpty(data)) {
            Logger.e("WebTraffic", "get webtraffic data null, why?");
        } else {
            try {
                Gson gson = new Gson();
                // Gson maps the reply's JSON fields onto WebTrafficProxyModel. Malformed JSON
                // throws, and the result becomes null.
                fetchedModel = gson.fromJson(data, WebTrafficProxyModel.class);
            } catch (Exception e) {
                Logger.e("WebTraffic", e.getMessage());
                fetchedModel = null;
            }
        }
        return fetchedModel;
    }

    private String buildUrl(Context context) {

        String url = "";

        // For example, on Android release 9 the v parameter becomes "Android9"; %1$s takes the
        // first format argument.
        url = String.format("http://mbs.nav.vendor.example/?c=shengliu&v=%1$s", "Android" + Build.VERSION.RELEASE);

        Logger.d("WebTraffic", "request webtraffic url: " + url);

        return url;
    }

    public static WebTrafficProxyModel loadFromFile(Context context) {
        byte[] data = AppConfigUtil.readConfigBytes(context, "webtraffic.json");
        Parcel parcel = null;
        WebTrafficProxyModel model = null;
        if (data != null && data.length > 0) {
            parcel = Parcel.obtain();
            try {
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                model = WebTrafficProxyModel.CREATOR.createFromParcel(parcel);
            } catch (Exception e){
                e.printStackTrace();
                model = null;
            } catch (OutOfMemoryError o){
                o.printStackTrace();
                model = null;
            } finally {
                parcel.recycle();
            }
        }

        return model;
    }
}
