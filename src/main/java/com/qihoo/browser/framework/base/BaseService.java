/*
 * Passes a service's lifecycle to a plugin service found in the shared resolver by this class.
 * During onCreate the plugin is looked up and given this service via init; after that it receives
 * onCreate, onStartCommand, onDestroy and onBind. With no resolver or no plugin, each call falls
 * back to the base behaviour and onBind returns null.
 */
package com.qihoo.browser.framework.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo.browser.framework.IPluginService;
import com.qihoo.browser.plugins.IBLog;

import unnamed.PluginResolver;

public class BaseService extends Service {
	private final static String TAG = "BaseService";
	private PluginResolver mPluginManager;
	private boolean mInitialized;

	private IPluginService mPluginService;

	@Override
	public void onCreate() {
		super.onCreate();
		doInit();
		if (null != mPluginService) {
			mPluginService.onCreate();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mPluginService) {
			mPluginService.onDestroy();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != mPluginService) {
			mPluginService.onStartCommand(intent, flags, startId);
		}
		// The plugin's return value is ignored; the start mode always comes from the base Service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return (null != mPluginService) ? mPluginService.onBind(intent) : null;
	}

	private final void doInit() {
		if (!mInitialized) {
			mInitialized = true;
			mPluginManager = SavedVars.getPluginsManager();
			if (null != mPluginManager) {
				mPluginService = mPluginManager.getService(this.getClass());
				IBLog.d(TAG, "service class=" + getClass() + " found plugin implement=" + mPluginService);
				if (null != mPluginService) {
					mPluginService.init(this);
				}
			}
		}
	}
}
