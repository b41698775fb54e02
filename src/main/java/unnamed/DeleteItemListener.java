/*
 * Network callback for deleting one item by id. A JSON reply whose errno is 0 removes that id from
 * PcMsgStore through the receiver's Context. Any other errno, an empty body, unparsable JSON or a
 * request failure is only logged, and onFinish does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.infofrompc.InfoAutoDeleteReceiver;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

public class DeleteItemListener implements INetClientListener {
    final InfoAutoDeleteReceiver receiver;
    final int itemId;

    public DeleteItemListener(InfoAutoDeleteReceiver receiver, int itemId) {
        this.receiver = receiver;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(String jsonString, Object... settings) {
        JSONObject json;
        int result;

        try {
            Logger.log("InfoAutoDeleteReceiver", "all json string : " + jsonString);
            if (TextUtils.isEmpty(jsonString)) {
                Logger.warn("InfoAutoDeleteReceiver", "delete item operation : receive json string is null.");
                return;
            }
            json = new JSONObject(jsonString);
            // getInt throws JSONException when errno is missing or not numeric; the catch below
            // prints it and nothing is deleted.
            result = json.getInt("errno");
            Logger.log("InfoAutoDeleteReceiver", "delete " + this.itemId + (result == 0 ? " success." : "failed."));
            if (result == 0) {
                // The int id goes to the store as its decimal string, e.g. 42 becomes "42".
                PcMsgStore.deleteById(InfoAutoDeleteReceiver.getContext(this.receiver), "" + this.itemId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int responseCode, Object error) {
        Logger.warn("InfoAutoDeleteReceiver", "" + error);
    }

    @Override
    public void onFinish() {

    }
}
