/*
 * Settles the stored copies of the snapshot once the delete request answers. An errno of 0 deletes
 * them from PcMsgStore, while a non-zero errno, a JSON error or a network failure saves each one
 * back. An empty response is only logged and leaves the store untouched.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

/**
 * Handles the server answer to a delete-all request. activity.pendingMessages holds the snapshot
 * taken before the request was sent.
 */
public class DeleteMsgListener implements INetClientListener {
    final InfoFromPcActivity activity;

    public DeleteMsgListener(InfoFromPcActivity pcActivity) {
        activity = pcActivity;
    }

    /**
     * A missing "errno" key makes getInt throw JSONException, which lands in the catch and saves
     * the snapshot back.
     */
    public void onSuccess(String response, Object... extra) {
        try {
            Logger.d("InfoFromPcActivity", "all json string : " + response);
            String resultText = null;
            if (TextUtils.isEmpty(response)) {
                Logger.e("InfoFromPcActivity", "delete item operation : receive json string is null.");
            } else {
                JSONObject json = new JSONObject(response);
                int errno = json.getInt("errno");
                if (errno == 0) {
                    resultText = " success.";
                } else {
                    resultText = "failed.";
                }
                Logger.d("InfoFromPcActivity", "delete all " + resultText);
                if (errno == 0) {
                    PcMsgStore.deleteAll(activity, activity.pendingMessages);
                } else {
                    // If pendingMessages is null here the loop throws, and the catch's null check
                    // then skips the restore.
                    for (PCMsg message : activity.pendingMessages) {
                        PcMsgStore.saveMessage(activity, message);
                    }
                }
            }
        } catch (Exception ex) {
            if (activity.pendingMessages != null) {
                for (PCMsg message : activity.pendingMessages) {
                    PcMsgStore.saveMessage(activity, message);
                }
            }
            ex.printStackTrace();
        }
    }

    /**
     * Transport failures keep the messages: every snapshot entry is saved back before the error is
     * logged.
     */
    public void onFailure(int errorCode, Object error) {
        if (activity.pendingMessages != null) {
            for (PCMsg message : activity.pendingMessages) {
                PcMsgStore.saveMessage(activity, message);
            }
        }
        Logger.e("InfoFromPcActivity", "" + error);
    }

    public void onFinish() {
    }
}
