/*
 * Hands every received broadcast, whatever its action or extras, to WeatherNotifier to refresh the
 * notification.
 */
package com.qihoo.browser.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WeatherNotifier;

public class WeatherBroadcast extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		WeatherNotifier.refreshNotification(context);
	}
}
