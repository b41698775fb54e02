/*
 * On a connectivity-change broadcast, starts a PcBindingTask to detect a PC binding, but only
 * while the browser settings report that no PC is bound yet. A null intent or any other action is
 * ignored.
 */
package com.qihoo.browser.infofrompc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BrowserSettings;
import unnamed.Logger;
import unnamed.PcBindingTask;

public class InfoAutoDetectBindingReiver extends BroadcastReceiver {

    private final String TAG = "InfoAutoDetectBindingReiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if("android.net.conn.CONNECTIVITY_CHANGE".equals(action)){
            Logger.d(TAG, "do auto detect binding");
            // Skipping this when a PC is already bound stops every later network change from
            // launching another detection task.
            if(!BrowserSettings.getInstance().isPcBound()){
                Logger.d(TAG, "detect pc binding.");
                PcBindingTask pcBindingTask = new PcBindingTask();
                pcBindingTask.execute();
            }
        }
    }
}
