/*
 * Forwards each broadcast to a plugin receiver. The receiver is looked up in the shared resolver
 * by this subclass's class, once, on the first broadcast. Errors the plugin throws are logged and
 * swallowed.
 */
package com.qihoo.browser.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.framework.IPluginReceiver;
import com.qihoo.browser.plugins.IBLog;

import unnamed.PluginResolver;

public class BaseBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "FWL.BaseBroadcastReceiver";
	private PluginResolver mPluginsManager;
	private IPluginReceiver mPluginReceiver;
	private boolean mInitialized;

	@Override
	public void onReceive(Context context, Intent intent) {
		doInit();
		try {
			if (null != mPluginReceiver) {
				mPluginReceiver.onReceive(context, intent);
			}
		} catch (Throwable e) {
			IBLog.e(TAG, e.getMessage(), e);
		}
	}

	private final void doInit() {
		// The flag is set before the lookup, so a null result is kept and never looked up again.
		if (!mInitialized) {
			mInitialized = true;
			mPluginsManager = SavedVars.getPluginsManager();
			mPluginReceiver = mPluginsManager.getReceiver(this.getClass());
			IBLog.d(TAG, "receiver class=" + getClass() + " found plugin implement=" + mPluginReceiver);
		}
	}
}
