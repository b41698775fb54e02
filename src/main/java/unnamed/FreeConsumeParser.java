package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.browser.component.update.models.FreeTrafficEventModel;
import com.qihoo.browser.freetraffic.models.FreeConsumeListModel;
import com.qihoo.browser.freetraffic.models.FreeDetailListModel;

import java.util.HashMap;

/**
 * Parses the free-traffic replies (consumption detail, monthly bill) and reads the free center's
 * event model that FreeContentConfigItem stored.
 */
public class FreeConsumeParser {

    public static FreeConsumeListModel parseConsumeList(Context context, String json) {
        try {
            return new Gson().fromJson(json, FreeConsumeListModel.class);
        } catch (Exception e) {
            CrashLogger.error("FreeConsumeParser", "consume list: " + e.getMessage());
            return null;
        }
    }

    public static FreeDetailListModel parseDetailList(Context context, String json) {
        try {
            return new Gson().fromJson(json, FreeDetailListModel.class);
        } catch (Exception e) {
            CrashLogger.error("FreeConsumeParser", "detail list: " + e.getMessage());
            return null;
        }
    }

    /** The stored event model (the bundled asset until a config has been applied), or null. */
    public static FreeTrafficEventModel parseEventModel(Context context) {
        byte[] data = FreeContentConfigItem.readConfigFile(context, "free_traffic_event.json");
        if (data == null || data.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return FreeTrafficEventModel.CREATOR.createFromParcel(parcel);
        } catch (Exception e) {
            CrashLogger.error("FreeConsumeParser", "event model: " + e.getMessage());
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Event id to the app link an event opens in another app (any link that is not a web page);
     * web links stay with FreeEventActivity.
     */
    public static HashMap<Integer, String> getEventTitles(FreeTrafficEventModel model) {
        HashMap<Integer, String> links = new HashMap<Integer, String>();
        if (model == null || model.getEvents() == null) {
            return links;
        }
        for (FreeTrafficEventModel.FreeTrafficEventModelItem item : model.getEvents()) {
            String link = item.getLink();
            if (!TextUtils.isEmpty(link) && !link.startsWith("http://") && !link.startsWith("https://")) {
                links.put(item.getId(), link);
            }
        }
        return links;
    }
}
