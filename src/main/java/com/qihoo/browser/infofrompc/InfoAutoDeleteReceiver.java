/*
 * On each connectivity-change broadcast, asks the server to delete every PC message that the local
 * store marks as hidden. onReceive keeps the broadcast's context in a field and picks test or live
 * mode. deleteMessage then posts one signed request per message, each with a DeleteItemListener
 * built from this receiver and the message id. Such listeners can read the saved context back
 * through getContext. Nothing is sent when there are no hidden messages or the device is offline.
 */
package com.qihoo.browser.infofrompc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.volley.net.NetClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppGlobals;
import unnamed.DeleteItemListener;
import unnamed.PcMsgStore;
import unnamed.Logger;
import unnamed.NetworkStateUtils;
import unnamed.SystemInfo;

public class InfoAutoDeleteReceiver extends BroadcastReceiver {

    private Context context;
    private boolean testMode;
    private final String TAG = "InfoAutoDeleteReceiver";

    /** The context of the broadcast being handled, for the delete callbacks. */
    public static Context getContext(InfoAutoDeleteReceiver receiver) {
        return receiver.context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        this.context = context;
        // Test mode needs both the auto-delete flag in the shared settings and the debug flag. It
        // selects the test URL and adds the Host header to each request.
        testMode = AppGlobals.getSharedManager().isInfoAutoDeleteEnabled() && SystemInfo.debugMode;
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            Logger.d(TAG, "do info delete receiver");
            ArrayList<PCMsg> pcMessageList = PcMsgStore.queryHidden(this.context.getContentResolver());
            // A null or empty store result ends handling before the network state is even checked.
            if(pcMessageList == null || pcMessageList.size() == 0){
                return;
            }
            if (!NetworkStateUtils.isConnected(this.context)) {
                return;
            }
            for (PCMsg pcMessage : pcMessageList) {
                deleteMessage(pcMessage.getId());
            }
        }

    }

    private void deleteMessage(int id) {
        // Checked again for each message, because connectivity can drop while the loop in
        // onReceive is still running.
        if (!NetworkStateUtils.isConnected(context)) {
            Logger.d(TAG, "network is not connected.");
            return;
        }
        try {
            String url = "";

            if (testMode) {
                url = context.getString(R.string.bindManageUrlForTest);
            } else {
                url = context.getString(R.string.bindManageUrl);
            }

            Logger.d(TAG, "url = " + url);

            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("wid", SystemInfo.verifyId);
            postParams.put("action", "single");
            postParams.put("id", "" + id);
            postParams.put("mid", "");

            // Seconds since the epoch. The same value goes into both the t parameter and the
            // checksum input, so the receiving side can recompute the checksum from the posted
            // fields.
            long t = Calendar.getInstance().getTimeInMillis() / 1000;
            postParams.put("t", "" + t);
            // checksum signs the id, action and timestamp with the shared salt
            postParams.put("checksum", StringUtil.MD5Encode(SystemInfo.verifyId + "single" + t + "YOUR_CHECKSUM_SALT"));

            Map<String, String> header = new HashMap<String, String>();
            header.put("Host", "api.example");

            // The header map is sent only in test mode; live requests pass null headers. The
            // outcome of the request is reported to the DeleteItemListener, not returned here.
            NetClient.getInstance().executePostRequest(url, !testMode ? null : header, postParams, new DeleteItemListener(this, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
