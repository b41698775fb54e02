package com.qihoo.browser.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plug-in's service, run inside the host's BaseService shell, which hands on its lifecycle.
 */
public interface IPluginService {
	void init(Service shell);

	void onCreate();

	void onDestroy();

	int onStartCommand(Intent intent, int flags, int startId);

	IBinder onBind(Intent intent);
}
