/*
 * Reacts to the update alarm broadcast. When the action equals OnlineConfigManager's class name,
 * it runs the navigation data store's task. Every broadcast, matching or not, sets
 * BrowserActivity.alarmReceived.
 */
package com.qihoo.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

import unnamed.NavigationDataManager;
import unnamed.OnlineConfigManager;
import unnamed.Logger;
import unnamed.SystemInfo;

/**
 * Receives the update alarm broadcast and triggers a data update.
 */
public class AlarmUpdateReceiver extends BroadcastReceiver {

    private final String tag = "AlarmUpdateReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        BrowserActivity.alarmReceived = true;
        // The action is compared with the fully qualified class name, so the alarm intent must
        // carry exactly that string.
        if ((OnlineConfigManager.class.getName()).equals(intent.getAction())) {
            // data update
            NavigationDataManager.getInstance().getStore().runTask();
            if (SystemInfo.debugMode) {
                Logger.info(tag, "intent.getAction() : " + OnlineConfigManager.class.getName());
            }
        } else {
            if (SystemInfo.debugMode) {
                Logger.info(tag, "intent.getAction() : Unknown");
            }
        }
    }
}
