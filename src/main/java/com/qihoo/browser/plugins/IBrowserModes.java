/*
 * Contract that a host browser exposes to plugins, as an IPluginModule, covering free-traffic
 * status, night-mode brightness, screen orientation, theme switching, event reporting, toasts and
 * dialog dismissal.
 */
package com.qihoo.browser.plugins;

import android.content.Context;

import com.qihoo.browser.framework.IPluginModule;
import com.qihoo.volley.net.listener.INetClientListener;

/**
 * Browser modes interface for plugins calling.
 */
public interface IBrowserModes extends IPluginModule {

	public static final String BROWSERMODESNAME = "Abrowser";

	/**
	 * The day and night type values are 1 and 2.
	 */
	public static final int TYPE_DAY = 0x00001;

	public static final int TYPE_NIGHT = 0x00002;

	public boolean isFreeFlow();

	/**
	 * Returns nothing; the traffic information arrives through the supplied listener.
	 */
	public void requestFreeRestTrafficInfo(INetClientListener listener);

	/**
	 * is open night mode
	 * @return
	 */
	public boolean isNightMode();

	public int getNightModeBrightnessValue();

	public void setNightModeBrightnessValue(int value);

	/**
	 * @return the screen orientation to use
	 */
	public int getScreenOrientation();

	public void onEvent(Context context, String event);

	public void setThemeMode(int mode, String themeName);

	public void shortToast(Context context, String message);

	public void dismissDialog();

}
