/*
 * Runs the push channel as a started, unbound Service. onCreate moves the shared state off
 * FINISHED, registers a receiver for the push-receive and client-error broadcasts, and calls
 * reStartService. reStartService stops any existing client and, when push is enabled or forced,
 * initialises a new one and runs a connect task. The static psStatus goes START, then RUNNING in
 * onStartCommand, then FINISHED in onDestroy, and reStartService returns at once while it reads
 * FINISHED. reConn schedules a delayed reconnect message on the handler, and startByUri turns a
 * pushed uri and type into an activity launch, reporting whether anything started.
 */
package com.qihoo.browser.pushmanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.alliance.AppInfo;
import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeDetailActivity;

import java.util.List;

import unnamed.ActiveReporter;
import unnamed.AppGlobals;
import unnamed.AwakeManager;
import unnamed.FileLog;
import unnamed.FreeTrafficSettings;
import unnamed.Logger;
import unnamed.HostIdStore;
import unnamed.NovelSchemeRouter;
import unnamed.PushManager;
import unnamed.PushBroadcastReceiver;
import unnamed.PushConnectTask;
import unnamed.PushMessageHandler;
import unnamed.PushResourceManager;
import unnamed.PushTaskState;
import unnamed.LogType;
import unnamed.UmengEventManager;

public class PushBrowserService extends Service {
    public static final String PUSH_MANAGER_ACTION = "com.qihoo.freebrowser.push_receive";
    public static final String ERROR_ACTION = "com.qihoo.freebrowser.client_error";
    public static final String PUSH_FREE_TRAFFIC_ACTION = "com.qihoo.freebrowser.freemse.redirect";
    public static final String PUSH_FREE_TRAFFIC_PARAMS = "com.qihoo.freebrowser.freemse.traffic.params";
    /**
     * Prefix shared by both invoke strings below, so startByUri must test those longer strings
     * before this prefix.
     */
    public static final String PUSH_FREE_TRAFFIC_URI = "freemse://info.from.traffic/notification?";
    public static final String PUSH_FREE_TRAFFIC_INVOKE_FREEDETAIL = PUSH_FREE_TRAFFIC_URI + "type=free_detail";
    public static final String PUSH_FREE_TRAFFIC_INVOKE_FREECENTER = PUSH_FREE_TRAFFIC_URI + "type=free_center";

    public static final String CHANGE_NET = "android.net.conn.CONNECTIVITY_CHANGE";
    private final int WHAT_RECONN = 1001;
    /**
     * Static, so it is shared across instances; this class only ever sets it to false, in
     * onDestroy.
     */
    public static boolean mIsRunning = false;
    /**
     * Index into mReConnDelay for the next reconnect; reConn clamps it to 2 but does not otherwise
     * change it.
     */
    public int mReConnCount = 0;

    public String mRedirectFreeTrafficURL = null;
    private final String TAG = "PushBrowserService";

    private BroadcastReceiver pushBrowserReceiver = null;

    /**
     * Reconnect backoff in milliseconds: 30 s, 60 s and 5 min, indexed by mReConnCount.
     */
    private long[] mReConnDelay = new long[]{1000 * 30, 1000 * 60, 1000 * 60 * 5};
    /**
     * Reconnect messages posted by reConn are delivered to this handler, which is constructed with
     * the service instance.
     */
    private final Handler mHandler = new PushMessageHandler(PushBrowserService.this);
    /**
     * Shared push state read through getPsStatus and settable from outside through setPsStatus;
     * static so it is reachable without a service reference.
     */
    private static PushTaskState psStatus = PushTaskState.FINISHED;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is only used as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must leave FINISHED before reStartService runs, because reStartService returns
        // immediately while the state is FINISHED.
        psStatus = PushTaskState.START;
        // Cleared on creation; onStartCommand sets it back to true only when an awakening source
        // is identified.
        AppGlobals.setRunning(false);
        HostIdStore.getInstance().init(this);
        Logger.debug(TAG, " push service oncreat.");
        FileLog.appendTypedLog(LogType.push, "服务启动.", null);
        pushNetWorkReceiver();
        reStartService();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        psStatus = PushTaskState.RUNNING;
        // When the source names an app, the activation is reported under that name; otherwise the
        // BeActivatedFrom extra is used if it is non-empty. In both cases the app is marked
        // running, and with neither nothing is reported.
        AppInfo sourceInfo = AwakeManager.getSourceInfo(intent);
        if (null != sourceInfo) {
            if (sourceInfo.appName != null) {
                Logger.debug(TAG, "onStartCommand: " + sourceInfo.appName);
                FileLog.appendTypedLog(LogType.push, "onStartCommand: " + sourceInfo.appName, null);
                ActiveReporter.reportActive("beactived", sourceInfo.appName);
                AppGlobals.setRunning(true);
            } else if (!TextUtils.isEmpty(intent.getStringExtra("BeActivatedFrom"))) {
                ActiveReporter.reportActive("beactived", intent.getStringExtra("BeActivatedFrom"));
                AppGlobals.setRunning(true);
            }
        }
        Logger.debug(TAG, "onstartCommand");
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsRunning = false;
        psStatus = PushTaskState.FINISHED;
        Logger.debug(TAG, "push service ondestroy");
        FileLog.appendTypedLog(LogType.push, "服务关闭", null);
        // Teardown order: stop receiving broadcasts, stop the push client, then clear the host id
        // store and release push resources.
        cancelRegisterReceiver();
        PushManager.getInstance(this).stopClient();
        HostIdStore.getInstance().clear();
        PushResourceManager.getInstance().release();
    }

    public final void reConn() {
        Message m = mHandler.obtainMessage();
        m.what = WHAT_RECONN;
        // The clamp keeps the index inside the three-entry delay table. A count of 5 becomes 2,
        // giving a 300000 ms delay, while counts 0 and 1 give 30000 and 60000 ms.
        if (mReConnCount > 2) {
            mReConnCount = 2;
        }
        mHandler.sendMessageDelayed(m, mReConnDelay[mReConnCount]);
    }

    /**
     * 开启服务
     */
    public void reStartService() {


        // getPsStatus is true only in the FINISHED state, which onDestroy sets, so no new client
        // is started then.
        if (PushBrowserService.getPsStatus()) {
            return;
        }
        Logger.debug(TAG, "<--reStartService-->");
        FileLog.appendTypedLog(LogType.push, "<--reStartService-->", null);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PushBrowserService.this);
        // Push counts as enabled when the preference has never been written.
        boolean pushOpen = settings.getBoolean("is_open_push", true);
        // Any existing client is stopped first; the null check below then decides whether a fresh
        // one is built.
        PushManager.getInstance(PushBrowserService.this).stopClient();
        boolean needs = PushManager.getInstance(PushBrowserService.this).getClient() == null;
        // A new client is built only when none exists and push is on or a forced start was
        // requested.
        if (needs && (pushOpen || AppGlobals.forceStart)) {
            PushManager.getInstance(PushBrowserService.this).initClient();
            final PushConnectTask builder = new PushConnectTask(PushBrowserService.this, null);
            builder.execute();
            Logger.debug(TAG, "reStartService--->bulidingMsg");
            FileLog.appendTypedLog(LogType.push, "<--reStartService-->", null);
        }
    }

    public void pushNetWorkReceiver() {
        // The receiver is given this service instance; cancelRegisterReceiver unregisters it in
        // onDestroy.
        pushBrowserReceiver = new PushBroadcastReceiver(PushBrowserService.this);
        setRegisterReceiver();
    }

    /**
     * 打开一个rul连接的Activity
     */
    public final void startUrlBrowserActivity(String url, String itemName, Long itemId) {

        Intent intent = new Intent(PushBrowserService.this, BrowserActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.qihoo.freebrowser.action.SHORTCUT");
        intent.setData(Uri.parse(url));
        intent.addFlags(13579);
        intent.putExtra("link_from", 5);
        // Launch failures, such as no matching activity, are swallowed so a bad push url cannot
        // crash the service.
        try {
            startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    private void startByOtherPlugin(String url) {
        NovelSchemeRouter.handleScheme(getApplicationContext(), url);
    }

    private void startFreeBindPhoneActivity(String params) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With parameters, the screen receives them as an extra; without them, the intent carries
        // the redirect action instead. startByUri passes null here.
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra(PUSH_FREE_TRAFFIC_PARAMS, params);
        } else {
            intent.setAction(PUSH_FREE_TRAFFIC_ACTION);
        }
        intent.setClass(this, FreeBindPhoneActivity.class);
        startActivity(intent);
    }

    private void startFreeCenterActivity(String params) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP removes activities above an existing FreeCenterActivity instead of stacking a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isFromPush", true);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra(PUSH_FREE_TRAFFIC_PARAMS, params);
        }
        intent.setClass(this, FreeCenterActivity.class);
        startActivity(intent);
    }

    private void startFreeCenterActivityByPushInvoke() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromPush", true);
        intent.setClass(this, FreeCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when an activity was launched, and false when the push is only reported or
     * nothing can handle it. type must not be null, since equals is called on it. Type "11"
     * selects the free-traffic screens; any other type opens uri with a VIEW intent.
     */
    public final boolean startByUri(String uri, String type) {
        boolean result = true;
        Logger.info(TAG, "uri:" + uri + "--type:" + type + "--url : " + mRedirectFreeTrafficURL);
        if (type.equals("11")) {
            // Without a stored user key, the phone-binding screen opens whatever the uri is, and
            // result stays true.
            if (!FreeTrafficSettings.hasUserKey()) {
                startFreeBindPhoneActivity(null);
            } else if (TextUtils.isEmpty(uri)) {
                UmengEventManager.getInstance().onEvent(this, "mfms_pushlandingpage_show");
                result = false;
            } else if (uri.contains(PUSH_FREE_TRAFFIC_INVOKE_FREEDETAIL)) {
                startFreeDetailActivity();
            } else if (uri.contains(PUSH_FREE_TRAFFIC_INVOKE_FREECENTER)) {
                // 直接拉起免流入口页
                startFreeCenterActivityByPushInvoke();
            } else if (uri.contains(PUSH_FREE_TRAFFIC_URI)) {
                // 带返回页地址的免流入口页
                String params = uri.substring(uri.indexOf("?") + 1);
                String ulr = uri.substring(0, uri.indexOf("?"));
                // params is everything after the first '?', which the prefix guarantees is
                // present: the prefix followed by back=abc yields back=abc.
                startFreeCenterActivity(params);
            } else {
                UmengEventManager.getInstance().onEvent(this, "mfms_pushlandingpage_show");
                result = false;
            }
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type 9 also resets the shared push flag and tags the intent with a pushdata extra.
            if (type.equals("9")) {
                AppGlobals.getSharedManager().setPushFlag(0);
                intent.putExtra("pushdata", true);
            }
            if (!TextUtils.isEmpty(uri)) {
                PackageManager packageManager = AppGlobals.appContext.getPackageManager();
                // Only handlers that match with MATCH_DEFAULT_ONLY count. If there are none, false
                // is returned instead of calling startActivity with nothing to resolve.
                List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                int size = apps == null ? 0 : apps.size();
                if (size > 0) {
                    startActivity(intent);
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    private void startFreeDetailActivity() {
        Intent intent = new Intent(PushBrowserService.this, FreeDetailActivity.class);
        intent.putExtra("isFromPush", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setRegisterReceiver() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(ERROR_ACTION);
        ifilter.addAction(PUSH_MANAGER_ACTION);
        // Only the error and push-receive actions are delivered to this receiver.
        registerReceiver(pushBrowserReceiver, ifilter);
    }

    private void cancelRegisterReceiver() {
        // The null check, together with clearing the field, keeps a second call from unregistering
        // twice, which unregisterReceiver rejects with an exception.
        if (pushBrowserReceiver != null) {
            unregisterReceiver(pushBrowserReceiver);
            pushBrowserReceiver = null;
        }
    }

    public static boolean getPsStatus() {
        // True only in the FINISHED state; START and RUNNING both give false.
        return psStatus == PushTaskState.FINISHED;
    }

    public static void setPsStatus(PushTaskState status) {
        // Lets other components move the shared state, which decides whether reStartService
        // proceeds.
        psStatus = status;
    }
}
