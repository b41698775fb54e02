/*
 * Reacts to two broadcasts for the push service: a client error makes the service reconnect, and a
 * push-click broadcast opens the pushed target and reports the click. For a click it tries the uri
 * first, then a novel link from start_by_other_plugin, then a plain url, stopping at the first
 * that applies. It then reports the delay from receipt to click.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.pushmanager.PushBrowserService;

import java.util.Calendar;

/**
 * PUSH SDK 接收广播接收器
 *
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
    private final PushBrowserService pushService;

    public PushBroadcastReceiver(PushBrowserService pushService) {
        this.pushService = pushService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("com.qihoo.freebrowser.client_error")){
                pushService.reConn();
            } else if (action.equals("com.qihoo.freebrowser.push_receive")) {
                CrashLogger.info("PushBrowserService","com.qihoo.browser.push_second_receive");
                FileLog.appendTypedLog(LogType.push, "com.qihoo.browser.push_second_receive", null);
                UmengEventManager.getInstance().recordEvent(pushService, "Push_onClick_Browser");
                String url = intent.getStringExtra("url");
                String id = intent.getStringExtra("id");
                String startByOtherPlugin = intent.getStringExtra("start_by_other_plugin");
                String uri = intent.getStringExtra("uri");
                String bodyType = intent.getStringExtra("body_type");
                Long pushReceivedTime = intent.getLongExtra("pushReceivedTime", 0L);
                // The url is stored on the service before routing, so it is set even when the uri
                // or novel branch handles the click.
                pushService.mRedirectFreeTrafficURL = url;
                // When startByUri returns false, the later choices are still tried.
                if (!TextUtils.isEmpty(uri) && pushService.startByUri(uri, bodyType)) {
                    CrashLogger.debug("PushBrowserService","uri: " + uri);
                    FileLog.appendTypedLog(LogType.push, "uri: " + uri, null);
                } else if(!TextUtils.isEmpty(startByOtherPlugin)
                        && NovelUrlHelper.getNovelUrlType(AppGlobals.appContext, startByOtherPlugin) != -1){
                    NovelUrlHelper.handleNovelUrl(pushService.getApplicationContext(), startByOtherPlugin, url);
                    CrashLogger.info("PushBrowserService","startByOtherPluginUrl: " + startByOtherPlugin);
                    FileLog.appendTypedLog(LogType.push, "startByOtherPluginUrl: " + startByOtherPlugin, null);
                } else if(!TextUtils.isEmpty(url)){
                    pushService.startUrlBrowserActivity(url, id, pushReceivedTime);
                    CrashLogger.info("PushBrowserService","Url: " + url);
                    FileLog.appendTypedLog(LogType.push, "Url: " + url, null);
                }
                // With no pushReceivedTime extra, the default 0 makes the delay the whole current
                // epoch time. For example, received at 1000 ms and clicked at 4500 ms gives 3500.
                // The report is sent whether or not a branch opened anything.
                Long staticsTime = Calendar.getInstance().getTimeInMillis() - pushReceivedTime;
                ActiveReporter.reportPush(id, bodyType, Long.valueOf(Calendar.getInstance().getTimeInMillis()), staticsTime);
            }
        }
    }
}
