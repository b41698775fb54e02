/*
 * Handles update work on a background intent service, where the intent's action picks one of four
 * jobs: launching the app store's update flow, downloading an APK, checking the server for a newer
 * version, or installing or opening a downloaded archive. Callers reach it through the static
 * helpers, which pack a DownloadInfo or AppInfo and an optional ResultReceiver into the intent. A
 * static downloading flag is shared by every request, and the download and check actions skip
 * their work while it is set. Results go back to the receiver as code 17 when a download starts
 * and code 19 for the final outcome, with error_code -1 for success and 2 for failure, plus
 * error_msg.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import unnamed.BaseIntentService;
import unnamed.CrashLogger;
import unnamed.DownloadProgressCallback;
import unnamed.HttpUtils;
import unnamed.InstallWaiter;
import unnamed.UpdateNotificationHelper;
import unnamed.UpdateUtils;

public class CheckUpdateService extends BaseIntentService {
    /**
     * Static, so every instance sees the same value; it is true for the whole of doDownload and
     * cleared on every exit path.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);

    /**
     * Static bridge to the private sendResult for code that holds a service reference but cannot
     * call the private method.
     */
    public static void deliverResult(CheckUpdateService service, ResultReceiver receiver, int requestCode, Bundle extra) {
        service.sendResult(receiver, requestCode, extra);
    }

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    public CheckUpdateService(final String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // A null or unknown action falls through to the last branch, which only logs in debug
        // mode.
        final String action = intent.getAction();

        if ("com.qihoo.checkupdate.sdk.ACTION_START_APPSTORE".equals(action)) {
            doStartAppStore(intent);
        } else if ("com.qihoo.checkupdate.sdk.ACTION_DOWNLOAD".equals(action)) {
            // 不能重复下载
            if (downloading.get()) {
                // The second request is dropped, and its receiver never gets a result.
                if (UpdateManager.isDebugEnabled()) {
                    CrashLogger.debug("CheckUpdateService", "onStart doDownload(intent); downloading. skip");
                }
            } else {
                this.doDownload(intent);
            }
        } else if ("com.qihoo.checkupdate.sdk.ACTION_CHECKUPDATE".equals(action)) {
            this.doCheckUpdate(intent);
        } else if (ACTION_INSTALL_OR_OPEN_APPSTORE.equals(action)) {
            // Exceptions from installOrOpen, such as the AndroidRuntimeException from
            // installApkAndWait for an unparseable archive, are swallowed here.
            try {
                this.installOrOpen(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (UpdateManager.isDebugEnabled()) {
                CrashLogger.debug("CheckUpdateService", "onStart intent=" + intent.toUri(0) + ",fail,no action...");
            }
        }
    }

    private static final String ACTION_INSTALL_OR_OPEN_APPSTORE = "com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE";

    /**
     * The data URI's path names a local APK, which is parsed only if it exists. If the archive is
     * the app store and the store is installed, its update screen opens, with auto download unless
     * UpdateUtils.isInstalledVersionAtLeast returns true. If the store is missing, a forced update
     * installs it, waits up to 240 seconds and then opens it; otherwise the system viewer opens on
     * the file. Any other archive is shown only when its version differs from the installed one.
     */
    protected void installOrOpen(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        String apkPath = uri != null ? uri.getPath() : null;
        PackageInfo packageInfo = null;
        if (apkPath != null && new File(apkPath).exists()) {
            // Flags 0 suffice because only packageName and versionCode are read.
            packageInfo = getPackageManager().getPackageArchiveInfo(apkPath, 0);
        }

        final String EXTRA_DOWNLOADINFO = "DownloadInfo";
        if (intent != null
                && packageInfo != null
                && "com.qihoo.appstore".equals(packageInfo.packageName)) {
            final DownloadInfo info = intent.getParcelableExtra(EXTRA_DOWNLOADINFO);
            final AppInfo appInfo = null != info ? info.appInfo : null;

            if (UpdateManager.isAppStoreInstalled(this)) {
                if (null != info && null != appInfo) {
                    final String packageName = appInfo.packageName;
                    final boolean auto = !UpdateUtils.isInstalledVersionAtLeast(this, appInfo);
                    UpdateUtils.startAppStoreUpdate(this, appInfo, packageName, auto);
                }
            } else {
                if (null != apkPath && new File(apkPath).exists()) {
                    if (null != appInfo
                            && "com.qihoo.appstore".equalsIgnoreCase(info.packageName)
                            && null != info && info.forceUpdate) {
                        // Blocks this worker thread for up to 240000 ms (4 minutes); the store
                        // opens only if the package is installed afterwards.
                        if (installApkAndWait(this, apkPath, 240000L)) {
                            final String packageName = appInfo.packageName;
                            UpdateUtils.startAppStoreUpdate(this, appInfo, packageName, true);
                        }
                    } else {
                        try {
                            Intent newIntent = new Intent(Intent.ACTION_VIEW);
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Reuses the MIME type the caller set on the incoming intent.
                            newIntent.setDataAndType(uri, intent.getType());
                            startActivity(newIntent);
                        } catch (Exception e) {
                            if (UpdateManager.isDebugEnabled()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            final DownloadInfo info = intent.getParcelableExtra(EXTRA_DOWNLOADINFO);
            if (null != apkPath && new File(apkPath).exists()) {
                if (null != info && null != packageInfo
                        && UpdateUtils.isVersionDifferent(this, packageInfo.packageName, packageInfo.versionCode)) {
                    try {
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        newIntent.setDataAndType(uri, intent.getType());
                        startActivity(newIntent);
                    } catch (Exception e) {
                        if (UpdateManager.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 自更新
     */
    static void startDownload(Context context, DownloadInfo info, ResultReceiver receiver) {
        // The extras use the same keys that doDownload reads back.
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.setAction("com.qihoo.checkupdate.sdk.ACTION_DOWNLOAD");
        intent.putExtra("DownloadInfo", info);
        intent.putExtra("ResultReceiver", receiver);
        context.startService(intent);
    }

    // 启动商城更新
    static void startAppStore(Context context, AppInfo info, boolean poputWindow) {
        Intent i = new Intent(context, CheckUpdateService.class);
        i.setAction("com.qihoo.checkupdate.sdk.ACTION_START_APPSTORE");
        // The package name rides in a package: URI, so "package:com.example.app" gives back
        // "com.example.app" as the scheme-specific part in doStartAppStore.
        i.setData(Uri.parse("package:" + info.packageName));
        i.putExtra("AutoDownload", poputWindow);
        i.putExtra("UpdateInfo", info);
        context.startService(i);
    }

    /**
     * 开启商城更新
     */
    private void doStartAppStore(final Intent intent) {
        // An empty package name only logs. Any exception from the launch is caught and logged in
        // debug mode. AutoDownload defaults to true when the extra is absent.
        try {
            Uri uri = intent.getData();
            String packageName = null;
            if (uri != null) {
                packageName = uri.getEncodedSchemeSpecificPart();
            }

            if (!TextUtils.isEmpty(packageName)) {
                AppInfo info = intent.getParcelableExtra("UpdateInfo");
                UpdateUtils.startAppStoreUpdate(
                        this,
                        info,
                        packageName,
                        intent.getBooleanExtra("AutoDownload", true));
            } else {
                if (UpdateManager.isDebugEnabled()) {
                    CrashLogger.error("CheckUpdateService", "doStartAppStore packagename is null");
                }
            }
        } catch (Exception e) {
            if (UpdateManager.isDebugEnabled()) {
                CrashLogger.debug("CheckUpdateService", "doStartAppStore", e);
            }
        }
    }

    /**
     * Synchronized on the instance. It fetches the upgrade JSON from the URL that UpdateUtils
     * builds for the package and turns it into an AppInfo. When there is an update and auto
     * display is allowed, it opens CheckUpdateAcitivty or posts a notification. The finally block
     * reports code 19 on every exit, early returns included.
     */
    private synchronized void doCheckUpdate(Intent intent) {
        // Stays 2 (failure) unless the response parses.
        int returnCode = 2;
        ResultReceiver receiver = null;
        if (intent != null) {
            receiver = (ResultReceiver) intent.getParcelableExtra("ResultReceiver");
        }
        // 执行结果消息封装
        Bundle extra = new Bundle();
        try {
            if (downloading.get()) {
                if (UpdateManager.isDebugEnabled()) {
                    CrashLogger.debug("CheckUpdateService", "onStart doCheckupdate downloading. skip");
                }
                // This skip still passes through finally, so the receiver gets error_code 2 with
                // no error_msg.
                return;
            }
            String packageName = null;
            Uri uri = intent.getData();
            if (uri != null) {
                packageName = uri.getEncodedSchemeSpecificPart();
            }

            // true routes a found update to a notification instead of an activity.
            boolean isExternalAgent = intent.getBooleanExtra("notification", false);
            boolean autoShowDialog = intent.getBooleanExtra(
                    "autoShowDialogOrNotification", true);

            // 先检测包名是否为空
            if (TextUtils.isEmpty(packageName)) {
                if (UpdateManager.isDebugEnabled()) {
                    CrashLogger.warn("CheckUpdateService", "doCheckupdate packageName is null,return");
                }
                extra.putString("error_msg", "doCheckupdate packageName is null,return");
                return;
            }

            String requestUrl = UpdateUtils.buildUpgradeUrl(this, packageName);
            String json = HttpUtils.getString(this, requestUrl);
            CrashLogger.error(getClass().getName(), "接口地址 --> " + requestUrl);

            if (!TextUtils.isEmpty(json)) {
                // A malformed body throws JSONException, which is caught below and leaves
                // returnCode at 2.
                JSONObject jsonObject = new JSONObject(json);
                AppInfo info = new AppInfo(jsonObject);
                // The requested package name replaces whatever the response carried.
                info.packageName = packageName;
                extra.putParcelable("UpdateInfo", info);
                if (info.hasUpdate && autoShowDialog) {

                    if (!isExternalAgent) {
                        Intent newIntent = new Intent(this, CheckUpdateAcitivty.class);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        newIntent.putExtra("UpdateInfo", info);
                        startActivity(newIntent);
                    } else {
                        UpdateNotificationHelper.notifyNewVersion(this, info);
                    }
                }

                // Success means the server answered and the body parsed, whether or not an update
                // exists; receivers read hasUpdate from UpdateInfo.
                returnCode = -1;
            } else {
                if (UpdateManager.isDebugEnabled()) {
                    CrashLogger.error("CheckUpdateService", "doCheckupdate HTTP response is null");
                }
                extra.putString("error_msg", "HTTP response is null");
            }
        } catch (Throwable e) {
            if (UpdateManager.isDebugEnabled()) {
                CrashLogger.debug("CheckUpdateService", "doCheckupdate", e);
            }
            // 将错误消息输出到字符串
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            extra.putString("error_msg", writer.toString());

            // The class name goes under "Exception" here but under "ExceptionClassName" in
            // doDownload.
            extra.putString("Exception", e.getClass().getName());
            extra.putString("ExceptionStackTrace", writer.toString());
        } finally {
            if (receiver != null) {
                try {
                    extra.putInt("error_code", returnCode);
                } catch (Exception e) {
                }
                // Sent only when the intent carried a receiver.
                sendResult(receiver, 19, extra);
            }
        }
    }

    private void sendResult(ResultReceiver receiver, int requestCode, Bundle extra) {
        // A null receiver makes this a no-op, so callers can pass whatever the intent held.
        if (receiver != null) {
            receiver.send(requestCode, extra);
        }
    }

    /**
     * 执行下载
     */
    private void doDownload(Intent intent) {
        // Marks a download active, checks the DownloadInfo, downloads to a temp file and renames
        // it to the target path. It then opens the permissions and either installs silently or,
        // for a forced update, reports success early and blocks until installation. Forced updates
        // send code 19 from the success or catch branch; all others send it from the inner
        // finally.
        try {
            // Set inside the outer try, so the outer finally always clears it.
            downloading.set(true);
            final Bundle extra = new Bundle();
            final ResultReceiver receiver = intent
                    .getParcelableExtra("ResultReceiver");

            final DownloadInfo info = intent.getParcelableExtra("DownloadInfo");
            if (null != info) {
                extra.putParcelable("UpdateInfo", info.appInfo);
            }
            // Copies every incoming extra, including the DownloadInfo and the receiver, into the
            // result bundle.
            extra.putAll(intent.getExtras());
            final String apkPath = null != info ? info.filePath : null;

            // This early return happens before the inner try, so the inner finally never sees a
            // null info.
            if (null == info || TextUtils.isEmpty(apkPath)) {
                extra.putString("error_msg",
                        "DownloadInfo or file path is null");
                extra.putInt("error_code", 2);
                sendResult(receiver, 19, extra);
                return;
            }
            File apk = new File(apkPath);
            // Becomes -1 only once the file is in place.
            int returnCode = 2;
            try {
                String downloadUrl = info.downloadUrl;
                if (TextUtils.isEmpty(downloadUrl)) {
                    extra.putString("error_msg", "服务器没有返回下载地址");
                    return;
                }

                if (info.autoInstall) {
                    UpdateNotificationHelper.notifyDownloadProgress(this, info.title, 0L, 0L);
                }

                extra.putLong("progress", 0);
                extra.putLong("max", 0);
                // Tells the receiver the download has started, with progress and max both 0.
                sendResult(receiver, 17, extra);

                File temp = null;
                // For the app store's own URL, the temp file name comes from the resolved redirect
                // target; the download call below still fetches downloadUrl itself.
                if (!TextUtils.isEmpty(downloadUrl) && null != info.appInfo && downloadUrl.equals(info.appInfo.appStoreDownloadUrl)) {
                    String redirectUrl = HttpUtils.resolveRedirect(this, downloadUrl);
                    temp = new File(UpdateUtils.getTempPath(this, redirectUrl));
                } else {
                    temp = new File(UpdateUtils.getTempPath(this, downloadUrl));
                }

                File dir = apk.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Clears any earlier file at the target, so the existence check after the rename
                // reflects this download.
                if (apk.exists()) {
                    apk.delete();
                }

                String filePath = HttpUtils.download(this, downloadUrl, temp, new DownloadProgressCallback(this, info, extra, receiver));
                File f = new File(filePath);
                // The boolean from renameTo is ignored; success is judged by apk.exists() below.
                f.renameTo(apk);
                if (!apk.exists()) {
                    extra.putString("error_msg", "Dest file not exists");
                    returnCode = 2;
                    return;
                } else {
                    // chmod 755 on the file and its directory lets processes outside this app read
                    // the APK; waitFor makes each change finish before the next step.
                    Process chmodFile = Runtime.getRuntime().exec("chmod 755 " + apk.getPath());
                    try {
                        chmodFile.waitFor();
                    } catch (Exception e) {
                    }
                    Process chmodDir = Runtime.getRuntime().exec("chmod 755 " + apk.getParent());
                    try {
                        chmodDir.waitFor();
                    } catch (Exception e) {
                    }

                    if (null != info && info.installSilently) {
                        UpdateUtils.installApk(this, apk.getPath());
                    } else if (null != info && info.forceUpdate) {
                        // The flag is cleared and success is sent before the install wait, so the
                        // receiver hears back without waiting up to 240 seconds.
                        downloading.set(false);
                        if (info.autoInstall) {
                            UpdateNotificationHelper.notifyDownloadFinished(this, info, apk);
                        }
                        returnCode = -1;

                        try {
                            extra.putInt("error_code", -1);
                        } catch (Exception e) {
                        }
                        sendResult(receiver, 19, extra);

                        String packageName = info.appInfo != null ? info.appInfo.packageName : null;
                        // 等待安装完成后启动商城
                        if(installApkAndWait(this, apk.getPath(), 240000L)){
                            UpdateUtils.startAppStoreUpdate(this, info.appInfo, packageName, true);
                        }
                    }
                    // Also reached when neither install flag is set, so a plain download counts as
                    // success.
                    returnCode = -1;
                }

            } catch (Throwable e) {
                // Removes the target file, so a failed run leaves no file at filePath that looks
                // complete.
                if (apk != null) {
                    apk.delete();
                }
                if (UpdateManager.isDebugEnabled()) {
                    CrashLogger.debug("CheckUpdateService", "doDownload", e);
                }

                returnCode = 2;

                // 将错误消息输出到字符串
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                extra.putString("error_msg", writer.toString());

                extra.putString("ExceptionClassName", e.getClass().getName());
                extra.putString("ExceptionStackTrace", writer.toString());

                // Forced updates report from here because the finally below skips them.
                if (null != info && info.forceUpdate) {
                    if (info.autoInstall) {
                        UpdateNotificationHelper.notifyDownloadFinished(this, info, apk);
                    }
                    try {
                        extra.putInt("error_code", returnCode);
                    } catch (Exception ex) {
                    }
                    sendResult(receiver, 19, extra);
                }
            } finally {
                // Non-forced downloads report here whether they succeeded or failed, including the
                // return for an empty URL.
                if (null == info || !(info.forceUpdate)) {
                    if (info.autoInstall) {
                        UpdateNotificationHelper.notifyDownloadFinished(this, info, apk);
                    }
                    try {
                        extra.putInt("error_code", returnCode);
                    } catch (Exception e) {
                    }
                    sendResult(receiver, 19, extra);
                }
                downloading.set(false);
            }
        } finally {
            // Covers the validation return, which exits before the inner try and its finally.
            downloading.set(false);
        }
    }

    // 安装apk，并等待结果
    private static boolean installApkAndWait(Context context, String apkPath, long timeout){
        // Parses the archive for its package name and registers an InstallWaiter, built with a
        // private monitor object and that name, for ACTION_PACKAGE_ADDED broadcasts. It then
        // starts the install and waits on the monitor for up to timeout ms. The result comes from
        // isPackageInstalled, not from whether the wait was woken, so a timeout still returns true
        // once the package is present. An unparseable archive throws.
        PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if(pkg == null){
            throw new AndroidRuntimeException("Can not parse the file "+apkPath+" as apk");
        }

        final String packageName = pkg.packageName;
        Object waiter = new Object();
        InstallWaiter installEventReceiver = new InstallWaiter(waiter, packageName);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered before installApk runs, so a broadcast that arrives right away is not missed.
        context.getApplicationContext().registerReceiver(installEventReceiver, filter);
        UpdateUtils.installApk(context, apkPath);

        synchronized (waiter) {
            try {
                // Interruptions and other throwables are swallowed; the outcome is checked after
                // the wait.
                waiter.wait(timeout);
            } catch (Throwable e) {
            }
        }

        try {
            // Unregistering errors are ignored, so the method always reaches the final check.
            context.getApplicationContext().unregisterReceiver(installEventReceiver);
        } catch (Throwable ignore) {
        }

        return UpdateUtils.isPackageInstalled(context, packageName);
    }
}
