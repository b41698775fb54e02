package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Handles the server answer to a delete-all request. activity.pendingMessages holds the snapshot
 * taken before the request was sent.
 */
public class DeleteMsgListener implements INetClientListener {
    final InfoFromPcActivity activity;

    public DeleteMsgListener(InfoFromPcActivity paramInfoFromPcActivity) {
        activity = paramInfoFromPcActivity;
    }

    public void onSuccess(String paramString, Object... paramVarArgs) {
        try {
            Logger.d("InfoFromPcActivity", "all json string : " + paramString);
            String str = null;
            // An empty body is only logged: stored messages are neither deleted nor saved back.
            if (TextUtils.isEmpty(paramString)) {
                Logger.e("InfoFromPcActivity", "delete item operation : receive json string is null.");
            } else {
                JSONObject localJSONObject = new JSONObject(paramString);
                // errno 0 means the delete succeeded. A missing errno makes getInt throw, which
                // leads to the restore path below.
                int i = localJSONObject.getInt("errno");
                if (i == 0) {
                    str = " success.";
                } else {
                    str = "failed.";
                }
                Logger.d("InfoFromPcActivity", "delete all " + str);
                if (i == 0) {
                    PcMsgStore.deleteAll(activity, activity.pendingMessages);
                } else {
                    // A non-zero errno saves every snapshot message back to storage one at a time.
                    Iterator localIterator2 = activity.pendingMessages.iterator();
                    while (localIterator2.hasNext()) {
                        PCMsg localInfoModel2 = (PCMsg) localIterator2.next();
                        PcMsgStore.saveMessage(activity, localInfoModel2);
                    }
                }
            }
        } catch (Exception ex) {
            // A parse error restores the snapshot the same way, after a null check on it.
            if (activity.pendingMessages != null) {
                Iterator localIterator1 = activity.pendingMessages.iterator();
                while (localIterator1.hasNext()) {
                    PCMsg localInfoModel1 = (PCMsg) localIterator1.next();
                    PcMsgStore.saveMessage(activity, localInfoModel1);
                }
            }
            ex.printStackTrace();
        }
    }

    public void onFailure(int paramInt, Object paramObject) {
        // A network failure also saves the snapshot back before logging.
        if (activity.pendingMessages != null) {
            Iterator localIterator2 = activity.pendingMessages.iterator();
            while (localIterator2.hasNext()) {
                PCMsg localInfoModel2 = (PCMsg) localIterator2.next();
                PcMsgStore.saveMessage(activity, localInfoModel2);
            }
        }
        Logger.e("InfoFromPcActivity", "" + paramObject);
    }

    public void onFinish() {
    }
}
