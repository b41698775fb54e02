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

import unnamed.AppSettings;
import unnamed.DeleteItemListener;
import unnamed.InfoStorage;
import unnamed.Logger2;
import unnamed.NetworkStatus;
import unnamed.SystemInfo;

public class InfoAutoDeleteReceiver extends BroadcastReceiver {

    private Context context;
    private boolean testMode;
    private final String TAG = "InfoAutoDeleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        this.context = context;
        testMode = AppSettings.getInstance().isInfoAutoDeleteEnabled() && SystemInfo.debugMode;
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            Logger2.d(TAG, "do info delete receiver");
            ArrayList<PCMsg> pcMessageList = InfoStorage.queryMessages(this.context.getContentResolver());
            if(pcMessageList == null || pcMessageList.size() == 0){
                return;
            }
            if (!NetworkStatus.isConnected(this.context)) {
                return;
            }
            for (PCMsg pcMessage : pcMessageList) {
                deleteMessage(pcMessage.getId());
            }
        }

    }

    private void deleteMessage(int id) {
        if (!NetworkStatus.isConnected(context)) {
            Logger2.d(TAG, "network is not connected.");
            return;
        }
        try {
            String url = "";

            if (testMode) {
                url = context.getString(R.string.bindManageUrlForTest);
            } else {
                url = context.getString(R.string.bindManageUrl);
            }

            Logger2.d(TAG, "url = " + url);

            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("wid", SystemInfo.verifyId);
            postParams.put("action", "single");
            postParams.put("id", "" + id);
            postParams.put("mid", "");

            long t = Calendar.getInstance().getTimeInMillis() / 1000;
            postParams.put("t", "" + t);
            // checksum signs the id, action and timestamp with the shared salt
            postParams.put("checksum", StringUtil.MD5Encode(SystemInfo.verifyId + "single" + t + "YOUR_CHECKSUM_SALT"));

            Map<String, String> header = new HashMap<String, String>();
            header.put("Host", "api.example");

            NetClient.getInstance().executePostRequest(url, !testMode ? null : header, postParams, new DeleteItemListener(this, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
