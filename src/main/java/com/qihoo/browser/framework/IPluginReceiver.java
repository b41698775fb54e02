package com.qihoo.browser.framework;

import android.content.Context;
import android.content.Intent;

/**
 * A plug-in's broadcast receiver, run by the host's BaseBroadcastReceiver shell.
 */
public interface IPluginReceiver {
	void onReceive(Context context, Intent intent);
}
