/*
 * Routes system and app broadcasts to push handling: on boot it re-syncs the push setting and
 * refreshes the weather notification, on Wi-Fi scan results it defers to the Wi-Fi notifier, and
 * on the push action it opens the pushed target. A push is handled here only while
 * PushBrowserService is not running. The target is chosen in a fixed order: a uri that dispatchUri
 * can open, then a recognised novel plugin url, then a plain url opened in BrowserActivity. Each
 * handled push is then reported with its handling delay.
 */
package com.qihoo.browser.pushmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeDetailActivity;

import java.util.Calendar;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.CrashLogger;
import unnamed.FreeTrafficSettings;
import unnamed.FileLog;
import unnamed.LogType;
import unnamed.ActiveReporter;
import unnamed.NovelUrlHelper;
import unnamed.PushStatusUtil;
import unnamed.UmengEventManager;
import unnamed.WeatherNotifier;
import unnamed.WifiNotificationUtils;

public class PushBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Overwritten with the url extra of every push this receiver handles, so it holds only the
	 * latest one.
	 */
	private String pendingUrl  = null;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				// Runs before the weather refresh so the stored push setting is passed on again
				// after a reboot.
				syncPushStatus();
                CrashLogger.debug("PushBroadcastReceiver", "PushBroadcastReceiver ACTION_BOOT_COMPLETED");
				WeatherNotifier.refreshNotification(context);
			} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				WifiNotificationUtils.checkAndNotifyWifi(context);
            } else if (action.equals("com.qihoo.freebrowser.push_receive")) {
                    // When the service is running it handles the push itself, and this receiver
                    // only logs that.
                    if (!PushBrowserService.mIsRunning) {
            		syncPushStatus();
                    CrashLogger.info("PushBroadcastReceiver", "com.qihoo.browser.push_second_receive");
                    FileLog.appendTypedLog(LogType.push, "com.qihoo.browser.push_second_receive", null);
                    UmengEventManager.getInstance().onEvent(context, "Push_onClick_Browser");
                	final String url = intent.getStringExtra("url");
                	final String id = intent.getStringExtra("id");
                	final String startByOtherPluginUrl = intent.getStringExtra("start_by_other_plugin");
                    final String uri = intent.getStringExtra("uri");
                    final String bodyType = intent.getStringExtra("body_type");
                    // Defaults to 0 when the sender omits the extra, which makes the later delay
                    // equal to the current epoch time rather than a real delay.
                    final Long pushReceivedTime = intent.getLongExtra(
				    		"pushReceivedTime", 0L);
                    pendingUrl = url;
                    // The else-if chain opens at most one target. A uri that dispatchUri cannot
                    // open falls through to the plugin url, and then to the plain url.
                    if (!TextUtils.isEmpty(uri) && dispatchUri(context, uri,bodyType)) {
                    	CrashLogger.debug("PushBroadcastReceiver", "uri: " + uri);
                        FileLog.appendTypedLog(LogType.push, "uri: " + uri, null);
                    } else if (!TextUtils.isEmpty(startByOtherPluginUrl) && NovelUrlHelper.getNovelUrlType(AppGlobals.appContext, startByOtherPluginUrl) != -1) {
                        NovelUrlHelper.handleNovelUrl(context, startByOtherPluginUrl, url);
                        CrashLogger.info("PushBroadcastReceiver", "startByOtherPluginUrl: " + startByOtherPluginUrl);
                        FileLog.appendTypedLog(LogType.push, "startByOtherPluginUrl: " + startByOtherPluginUrl, null);
                    } else if (!TextUtils.isEmpty(url)) {
                        openBrowserShortcut(context, url, id, pushReceivedTime);
                        FileLog.appendTypedLog(LogType.push, "Url: " + url, null);
                    }
                    // Handling delay in milliseconds, for example received at 1,000,000 and now
                    // 1,000,250 gives 250.
                    Long pushHandleTime = Calendar.getInstance().getTimeInMillis() - pushReceivedTime;
                    ActiveReporter.reportPush(id, bodyType, Calendar.getInstance().getTimeInMillis(), pushHandleTime);
                }
				else {
                	CrashLogger.info("PushBroadcastReceiver", "PushBrowserService handle");
                }
			}
		}
	}

    /**
     * Starts BrowserActivity in a new task with the shortcut action, the url as data and link_from
     * 5. Launch failures are caught so the broadcast still finishes and the report still runs.
     */
    private void openBrowserShortcut(final Context context, final String url, final String id, Long pushReceivedTime) {
        Intent bMainIntent = new Intent(context, BrowserActivity.class);
        bMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bMainIntent.setAction("com.qihoo.freebrowser.action.SHORTCUT");                    
        bMainIntent.setData(Uri.parse(url));
        bMainIntent.addFlags(13579);
        bMainIntent.putExtra("link_from", 5);
        try {
            context.startActivity(bMainIntent);
        }
        catch (Exception e) {
        }
    }
	
	/**
	 * Opens the target of a push uri according to its body type.
	 * Returns false when nothing was opened.
	 */
	private boolean dispatchUri(Context context, String uri,String bodyType) {
		// Starts true and is cleared on each path that opens nothing. Opening the bind-phone
		// screen counts as a match.
		boolean uriMatch = true;
		// Body type "11" marks traffic-free notifications. Without a user key, the phone binding
		// screen opens whatever the uri is.
		if (bodyType.equals("11")) {
			
			if (!FreeTrafficSettings.hasUserKey()) {
				openBindPhone(context,null);
			}else {
				if (TextUtils.isEmpty(uri)) {
					uriMatch = false;
					UmengEventManager.getInstance().onEvent(context, "mfms_pushlandingpage_show");
				}else if (uri.contains("freemse://info.from.traffic/notification?type=free_detail")) {
					openFreeDetail(context);
					
				}else if (uri.contains("freemse://info.from.traffic/notification?type=free_center")) {
					openFreeCenter(context);
					
				}else if (uri.contains("freemse://info.from.traffic/notification")) {
					int queryIndex = uri.indexOf("?");
					String params = queryIndex < 0 ? null : uri.substring(queryIndex+1, uri.length());
					String orignUri = queryIndex < 0 ? uri : uri.substring(0,queryIndex);
					openFreeCenterWithParams(context,params);
					
				}else {
					uriMatch = false;
					UmengEventManager.getInstance().onEvent(context, "mfms_pushlandingpage_show");
					
				}
			}
			
		}else {
			// Any other body type is treated as a generic view intent on the uri.
			Intent pendingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // Body type "9" resets the stored push list position to 0 and marks the intent as push
	        // data.
	        if(bodyType.equals("9"))
	        {
	        	AppGlobals.getSharedManager().setPushListPosition(0);
	        	pendingIntent.putExtra("pushdata", true);
	        	
	        }
            //如果 url 传项目中不存在的Action,启动就会出错

	        if (!TextUtils.isEmpty(uri)) {
	        	// The uri is started only if some activity resolves it, so a uri nothing can
	        	// handle returns false and lets the caller fall back to the plugin url or the
	        	// plain url.
	        	List<ResolveInfo> list = AppGlobals.accountManager.getPackageManager().queryIntentActivities(pendingIntent, PackageManager.MATCH_DEFAULT_ONLY);
	        	if (list != null && list.size() > 0) {
	        		context.startActivity(pendingIntent);
				}else {
					uriMatch = false;
				}
			}else {
				uriMatch = false;
			}
		}
		
		
		return uriMatch;
	}
	
	/**
	 * Opens the free detail screen in a new task, clearing any activities above an existing
	 * instance.
	 */
	private void openFreeDetail(Context context) {
		Intent intent = new Intent(context, FreeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
	}
	
	private void openFreeCenter(Context context) {
		
		Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, FreeCenterActivity.class);
        context.startActivity(intent);
	}
	
	/**
	 * The params extra is added only when params is non-empty.
	 */
	private void openFreeCenterWithParams(Context context,String params) {
		
		Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(params)) {
        	intent.putExtra("com.qihoo.freebrowser.freemse.traffic.params",params);
		}
        intent.setClass(context, FreeCenterActivity.class);
        context.startActivity(intent);
		
	}

	/**
	 * With params, they are passed as an extra; without them, the redirect action is set. The only
	 * call here passes null, so the redirect action is set.
	 */
	private void openBindPhone(Context context,String params) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(params)) {
			intent.putExtra("com.qihoo.freebrowser.freemse.traffic.params",params);
		}else {
			intent.setAction("com.qihoo.freebrowser.freemse.redirect");
		}
		intent.setClass(context, FreeBindPhoneActivity.class);
		context.startActivity(intent);
		
	}
	/**
	 * Reads the user's push-enabled preference and passes it with the service's status to
	 * PushStatusUtil, on boot and before each push handled here.
	 */
	public static void syncPushStatus() {
		boolean status = AppGlobals.getSharedManager().isPushEnabled();
		PushStatusUtil.update(PushBrowserService.getPsStatus(), status);
	}
}
