/*
 * Fetches the train ticket presale date config and caches it. run builds the request URL and hands
 * it to the network client with a TicketDateListener. On success that listener calls
 * saveTicketDate, which turns the JSON into a model with Gson, stores it in train_ticket_date.json
 * and notifies the current activity. loadTicketDate reads that file back, and both checkNow and
 * the periodic task from createConfigItem build a fresh instance each time.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.qihoo.browser.component.update.models.TicketDateModel;
import com.qihoo.volley.net.NetClient;

import org.json.JSONObject;

public class TrainTicketDateManager implements Runnable {
    private Context context;

    private boolean useTestServer = false;

    public TrainTicketDateManager(Context context) {
        this.context = context;
        // The test server flag is set only when the shared setting is on and debug mode is also
        // on.
        useTestServer = AppGlobals.getSharedManager().isTestServerEnabled()
                && SystemInfo.debugMode;
    }

    @Override
    public void run() {
        String url = buildUrl(context, useTestServer);
        requestIndex(url);
    }

    private void requestIndex(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.info("TrainTicketDateManager",
                    "url is null or no items to be checked, forget to add ConfigItem?");
        } else {
            NetClient.getInstance().executeGetRequest(url, new TicketDateListener(this));
        }
    }

    void saveTicketDate(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            JSONObject jb = new JSONObject(json);
            // The text is parsed by org.json first, so malformed JSON throws before Gson runs and
            // ends in the catch, skipping the store and the notification.
            TicketDateModel model = (new GsonBuilder().create()).fromJson(
                    jb.toString(),
                    TicketDateModel.class);
            // A null model leaves the parcel empty, but the empty parcel is still stored.
            if (model != null) {
                model.writeToParcel(parcel, 0);
            }
            AppConfigUtil.storeParcel(context, parcel,
                    "train_ticket_date.json");

            //通知火车票更新
            AppGlobals.currentActivity.onAction(65667101, new Object[0]);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * 外网与测试库地址都是线上
     */
    public static String buildUrl(Context context, boolean useTestServer) {

        String url = "http://ticket.example/trainticket/presellday?os=android";

        // Common request parameters are appended to the fixed query before the request is sent.
        url = AppConfigUtil.appendCommonParams(url, true, true);

        return url;
    }

    public TicketDateModel loadTicketDate(Context context) {
        TicketDateModel dateModel =  ParcelFileCache.readParcelableFromFile(context,
                TicketDateModel.CREATOR, false, "train_ticket_date.json");
        return dateModel;
    }

    /**
     * Each call builds a new instance, so the test server flag is read again every time.
     */
    public static void checkNow(Context context) {
        new TrainTicketDateManager(context).run();
    }

    public static PeriodicTask createConfigItem() {
        return new TicketDateConfigItem();
    }

}
