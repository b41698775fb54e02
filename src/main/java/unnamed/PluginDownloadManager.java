/*
 * Singleton that tracks and starts plugin downloads through a download content provider, keeping
 * an in-memory status per package: 0 downloadable, 1 pending, 2 done, 3 failed, and 5, which
 * isInstalled reads. Content changes on its cursor of plugin rows call postRefreshCursor,
 * PluginDownloadHandler swaps in the new cursor, and PluginDataSetObserver feeds each plugin row
 * to updateProgress. silentDownload and manualDownload go through startDownload, which resumes or
 * clears an old task before queueing a new one. A finished download is copied to its APK path and
 * MD5-checked before the new version is stored, and a listener hears status changes.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo.browser.framework.base.SavedVars;
import com.qihoo.browser.plugin.BrowserProxyApplication;
import com.qihoo.browser.plugin.update.PluginUpdateConfig;
import com.qihoo.browser.plugin.update.PluginUpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理
 */
public class PluginDownloadManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile PluginDownloadManager instance;
    /**
     * Package-private because both observers read it and PluginDownloadHandler replaces it.
     */
    Cursor cursor;
    /**
     * Held only in memory, so after a process start every package reads as 0 until rows arrive
     * through updateProgress.
     */
    private HashMap<String, Integer> downloadStatus = null;
    private DownloadStatusListener listener;
    PluginDataSetObserver dataSetObserver;
    private PluginContentObserver contentObserver;

    /**
     * Application context, set by the field initializer before the constructor body runs, so the
     * constructor and the observers it creates can use it.
     */
    Context context = BrowserProxyApplication.getInstance().getApplicationContext();

    /**
     * Queries the plugin downloads once and attaches both observers. If registration or the column
     * lookup throws, for example on a null cursor, the error is only printed and the manager is
     * still built, possibly without updates.
     */
    private PluginDownloadManager() {
        downloadStatus = new HashMap();

        cursor = DownloadDbHelper.getInstance().queryPluginDownloads();
        contentObserver = new PluginContentObserver(this);
        dataSetObserver = new PluginDataSetObserver(this);
        try {
            cursor.registerContentObserver(contentObserver);
            cursor.registerDataSetObserver(dataSetObserver);
            // Reads column positions from this cursor; rows are later read by index through the
            // helper's fields, such as mimetypeIndex and idIndex.
            DownloadDbHelper.getInstance().loadColumnIndexes(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unlocked first check skips the lock once the manager exists. The second check, inside
     * the lock, keeps two racing threads from both constructing one.
     */
    public static PluginDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }
        return instance;

    }

    public void setAutoUpdate(String pkg, boolean isAutoUpdate) {
        PluginSettings.setPluginSilentFlag(context, pkg, isAutoUpdate);
    }

    public boolean isAutoUpdateEnabled(String pkg) {
        return PluginSettings.isPluginSilent(context, pkg);
    }

    /**
     * True only for status 1, which updateProgress sets while a row is waiting or running. The
     * download methods use it so that they do not queue a second download.
     */
    public boolean isPendingDownload(String pkg) {
        return getDownloadStatus(pkg) == 1;
    }

    /**
     * True only for status 5, which updateProgress sets when a row reports status 4.
     */
    public boolean isInstalled(String pkg) {
        return getDownloadStatus(pkg) == 5;
    }

    /**
     * Returns -1 only for an empty package name. A missing entry, a stored 0 or -1, and any value
     * outside 1 to 5 all read as 0, while 1 to 5 pass through. Example: after
     * setDownloadStatus(pkg, 8) this returns 0.
     */
    public int getDownloadStatus(String pkg) {
        int downloadstatus = -1;

        if (!TextUtils.isEmpty(pkg)) {
            try {
                Integer status = downloadStatus.get(pkg);
                // The null check maps a missing key to -1, which then reads as 0, so unboxing
                // never throws.
                switch (status != null ? status : -1) {
                    case -1:
                    case 0:
                        downloadstatus = 0;
                        break;
                    case 1:
                        downloadstatus = 1;
                        break;
                    case 2:
                        downloadstatus = 2;
                        break;
                    case 3:
                        downloadstatus = 3;
                        break;
                    case 4:
                        downloadstatus = 4;
                        break;
                    case 5:
                        downloadstatus = 5;
                        break;
                    default:
                        downloadstatus = 0;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return downloadstatus;
    }

    /**
     * True only when the plugin is installed and the update config asks for no newer version than
     * the stored version name.
     */
    public boolean isUpToDate(String pkg) {
        boolean installState = BrowserPluginManager.isPluginInstalled(context, pkg);
        String curVersionName = PluginSettings.getPluginVersion(context, pkg);
        boolean isNeedUpdate = PluginUpdateConfig.getInstance().isPluginNeedUpdate(pkg, curVersionName);
        return !isNeedUpdate && installState;
    }

    /**
     * Each preload package goes through silentDownload, whose Wi-Fi, installed and pending checks
     * decide for that package whether a download starts.
     */
    public void downloadAllPlugins() {
        List<String> plugins = PluginPackageConfig.getInstance().getPreloadPackages();
        for (String pg : plugins) {
            silentDownload(pg);
        }

    }

    /**
     * 静默下载
     */
    public void silentDownload(String pkg) {
        // Taken together, the clauses require Wi-Fi, a plugin that is not installed and a status
        // other than 1.
        if ((!BrowserPluginManager.isPluginInstalled(context, pkg) || "cn.qihoo.browser.reader".equals(pkg)) && NetworkStateUtils.isWifiConnected(context)
                && !BrowserPluginManager.isPluginInstalled(context, pkg)
                && !isPendingDownload(pkg)
                ) {
            // The auto-update flag is set even when no update info exists for the package;
            // downloadPlugin then ignores the null info.
            PluginUpdateInfo info = PluginUpdateConfig.getInstance().getPluginUpdateInfo(pkg);
            setAutoUpdate(pkg, true);
            downloadPlugin(info, true);
            Logger.debug("kcc", "slientDownLoadPlugin start true" + info);

        }
    }

    /**
     * The temp file is <pkg>.temp in the private directory that getDir returns for "plugins".
     * onDownloadSuccess derives most APK paths from it, so /d/a.b.temp becomes /d/a.b.apk.
     */
    public String getTempFilePath(Context context, String pkg) {
        File dir = context.getDir("plugins", Context.MODE_PRIVATE);
        File temp = new File(dir, pkg + ".temp");
        return temp.getAbsolutePath();
    }

    /**
     * This is the same directory getTempFilePath uses, so a download queued here under <pkg>.temp
     * lands on the path that onDownloadSuccess later checks.
     */
    public String getPluginDir(Context context) {
        File dir = context.getDir("plugins", Context.MODE_PRIVATE);
        return dir.getAbsolutePath();
    }

    /**
     * 手动升级下载
     */
    public void manualDownload(String pkg) {
        FileLog.appendLog("manualDownloadPlugin " + pkg, new Exception());

        // A download starts only when an update URL exists, the plugin is not up to date and its
        // status is not pending.
        if (!TextUtils.isEmpty(pkg)) {
            String url = PluginUpdateConfig.getInstance().getPluginUpdateUrl(pkg);
            if (!TextUtils.isEmpty(url) && !isUpToDate(pkg)
                    && !isPendingDownload(pkg)) {
                startDownload(url, pkg, "plugin", false);
                // Turned off after queueing. The order does not matter to startDownload, because a
                // non-silent call never reaches its resume branch.
                setAutoUpdate(pkg, false);
            }
        }
    }

    /**
     * Package and URL come from the update info; a null info starts nothing.
     */
    public void downloadPlugin(PluginUpdateInfo info, final boolean isSlient) {
        if (info != null) {
            String pkg = info.getPluginPkg();
            String url = info.getUrl();
            startDownload(url, pkg, "plugin", isSlient);
        }
    }

    /**
     * When an existing task is found, a silent call with auto-update on and Wi-Fi resumes a
     * waiting (1) or paused (4) task, or leaves a running (2) one, and returns. Every other path
     * removes the old record, resets the status to 0 and queues a fresh download of <pkg>.temp
     * into the plugin directory. The temp file is deleted too, except when a non-silent call finds
     * an existing task.
     */
    public void startDownload(String url, String pluginPkg, String mimeType,
                              boolean isSlient) {
        boolean isAutoUpdate = isAutoUpdateEnabled(pluginPkg);
        boolean isInstalled = isInstalled(pluginPkg);
        int status = getDownloadStatus(pluginPkg);
        //查询数据库是否有下载记录
        PluginDownloadTask task = queryDownloadTask(pluginPkg, url);
        // task.getStatus() holds the provider status after FileUtils.getErrorFlag in
        // queryDownloadTask, so the 1, 2 and 4 checks below compare those mapped values.
        if (task != null) {
            long downloadId = task.getDownloadId();
            //自动升级，而且又在wifi环境
            if (isSlient && isAutoUpdate && NetworkStateUtils.isWifiConnected(context)) {
                // Resumes the existing download by its id and returns without queueing a new task.
                if (task.getStatus() == 4 ||
                        task.getStatus() == 1) {
                    DownloadEngine.resumeDownload(context, downloadId);
                    return;
                } else if (task.getStatus() == 2) {
                    // 正在下载，保留任务
                    return;
                } else {
                    // Any other mapped status ends the old task: its temp file is removed, it is
                    // paused and its record is deleted, and then a new download is queued below.
                    deleteTmpFile(pluginPkg);
                    // 暂停下载
                    DownloadEngine.getInstance().pauseDownloads(new long[]{downloadId});
                    //删除下载任务
                    deleteDownloadRecord(url, pluginPkg);
                    // 设置为可下载状态
                    setDownloadStatus(pluginPkg, 0);
                }
            } else {
                // 暂停下载
                DownloadEngine.getInstance().pauseDownloads(new long[]{downloadId});
                //删除下载任务
                deleteDownloadRecord(url, pluginPkg);
                // 设置为可下载状态
                setDownloadStatus(pluginPkg, 0);
            }

        } else {
            // There is no record for this URL, so any stale temp file is cleared and the new
            // download starts with nothing on disk.
            deleteTmpFile(pluginPkg);
            deleteDownloadRecord(url, pluginPkg);
        }
        String pluginDir = getPluginDir(context);
        String tempFileName = pluginPkg + ".temp";
        // Status 0 here means queued but not yet reported; updateProgress moves it to 1 once the
        // row shows waiting or running.
        setDownloadStatus(pluginPkg, 0);
        // The temp name, package, URL, MIME type and plugin directory are passed in. The last
        // argument is 2 for silent downloads and -1 otherwise.
        DownloadDialogController.getInstance().
                addDownloadTask(
                        context,
                        tempFileName,
                        pluginPkg,
                        null,
                        url,
                        null,
                        mimeType,
                        true,
                        null,
                        2,
                        -1L,
                        pluginDir,
                        null,
                        false,
                        1,
                        isSlient ? 2 : -1);
        FileLog.appendLog("plugin start download: " + tempFileName, null);
    }

    /**
     * Does nothing when the temp file does not exist.
     */
    private void deleteTmpFile(String pkg) {
        Logger.debug("kcc", "deleteTmpFile->" + pkg);
        String tmp = getTempFilePath(context, pkg);
        File tmpF = new File(tmp);
        if (tmpF.exists()) {
            PluginUtils.deleteRecursively(tmpF);
        }
    }

    /**
     * Any value is stored, though getDownloadStatus reads anything outside 0 to 5 as 0. Status 8
     * is also logged with a new exception.
     */
    public void setDownloadStatus(String pkg, int status) {
        if (status == 8) {
            Logger.trace("kcc", "setDownloadStatus-", new Exception());
        }
        downloadStatus.put(pkg, status);
    }

    public void setProgress(String pkg, long progress) {
    }

    /**
     * Looks up the newest record for the package's current update URL, and returns -1 when there
     * is no URL or no record.
     */
    public long getDownloadTaskId(String pkg) {
        String url = PluginUpdateConfig.getInstance().getPluginUpdateUrl(pkg);
        PluginDownloadTask task = queryDownloadTask(pkg, url);
        return task == null ? -1 : task.getDownloadId();
    }

    /**
     * Maps one download row onto the package's status and tells the listener. Row status 1 or 2
     * sets 1 unless the package is already 2 or 4; 8 runs the success path; 4 sets 5 unless the
     * package is already 2; any other value is treated as a failure. Deleted rows and rows whose
     * MIME type is not plugin are skipped.
     */
    public void updateProgress(PluginDownloadRecord downloadRecord) {
        if (downloadRecord != null) {
            int downloadNotifyType = downloadRecord.getNotifyType();
            boolean isDelete = downloadRecord.isDeleted();
            if (isDelete) {
                return;
            }
            Logger.info("PluginDownloadManager", "updateProgress # delete=" + downloadNotifyType + " deleted =" + isDelete);

            String mimeType = downloadRecord.getMimeType();
            if (!TextUtils.isEmpty(mimeType) && "plugin".equalsIgnoreCase(mimeType)) {
                int status = downloadRecord.getStatus();
                long contentSize = downloadRecord.getTotalBytes();
                long currentSize = downloadRecord.getCurrentBytes();
                String pluginPkg = downloadRecord.getPackageName();
                long downloadId = downloadRecord.getDownloadId();
                String filePath = downloadRecord.getFilePath();
                String url = downloadRecord.getUrl();
                setProgress(pluginPkg, downloadId);
                getStatusText(status);

                // 下载状态：1 等待，2 正在下载，4 暂停，8 成功，其余为失败
                if (status == 2 || status == 1) {
                    // A package already at 1 is set again, so the listener hears every refresh
                    // with total and current bytes. A package at 2 or 4 is left unchanged.
                    int oldStatus = getDownloadStatus(pluginPkg);
                    if (oldStatus != 2 && oldStatus != 4) {
                        setDownloadStatus(pluginPkg, 1);
                        if (listener != null) {
                            listener.onDownloadProgress(pluginPkg, contentSize, currentSize, 1);
                        }
                    }
                } else if (status == 8) {
                    // A status-8 row reaches this call on every cursor refresh until its records
                    // are deleted. onDownloadSuccess deletes them on every path except when the
                    // plugin's process is running or the copy fails.
                    onDownloadSuccess(pluginPkg, filePath, url);
                } else if (status == 4) {
                    int oldStatus = getDownloadStatus(pluginPkg);
                    if (oldStatus != 2) {
                        setDownloadStatus(pluginPkg, 5);
                        if (listener != null) {
                            listener.onDownloadProgress(pluginPkg, contentSize, currentSize, 5);
                        }
                    }
                } else {
                    onDownloadFailed(pluginPkg, downloadRecord);
                }
            }
        }

    }

    /**
     * Sets 3 and notifies the listener only when the plugin's process is not running; while it
     * runs, the status is left as it was.
     */
    private void onDownloadFailed(String pkg, PluginDownloadRecord downloadRecord) {

        if (!TextUtils.isEmpty(pkg) && downloadRecord != null) {
            boolean isCoolBootEnvironment = !BrowserPluginManager.isPluginProcessRunning(context, pkg);
            if (isCoolBootEnvironment) {
                setDownloadStatus(pkg, 3);
                if (listener != null) {
                    listener.onDownloadProgress(pkg, downloadRecord.getTotalBytes(),
                            downloadRecord.getCurrentBytes(), 3);
                }
            }
        }
    }

    /**
     * If the plugin is installed and its process is running, the package is only marked 2.
     * Otherwise the reported path must match the temp path, the temp file is copied to the APK
     * path, the MD5 is checked and the new version is stored. A path mismatch, missing update info
     * or a bad MD5 deletes the records and the APK and reports 3.
     */
    private void onDownloadSuccess(String pkg, String filePath, String url) {
        if (!TextUtils.isEmpty(pkg)) {
            Logger.debug("kcc", "success->" + pkg);
            if (BrowserPluginManager.isPluginInstalled(context, pkg)
                    && BrowserPluginManager.isPluginProcessRunning(context, pkg)) {
                setDownloadStatus(pkg, 2);
                return;
            }
            // 下载的临时文件 tempFile
            String tempFile = getTempFilePath(context, pkg);
            // 最后的插件地址路径 apkFile
            String apkFile;
            // One package goes to the plugin manager's directory under its APK file name. The
            // others reuse the temp path with its extension swapped.
            if (pkg.equals("cn.qihoo.browser.reader")) {
                apkFile = new File(BrowserPluginManager.getPluginsDir(context), BrowserPluginManager.getApkFileName(pkg)).getAbsolutePath();
            } else {
                // lastIndexOf finds the dot of ".temp" even when the package name has dots, so
                // a.b.temp gives a.b.apk.
                apkFile = tempFile
                        .substring(0, tempFile.lastIndexOf(".")) + ".apk";
            }
            // 校验原始文件路径，和上报路径一致性
            if (!TextUtils.isEmpty(tempFile)
                    && !TextUtils.isEmpty(filePath)
                    && !tempFile.equalsIgnoreCase(filePath)) {
                // The provider reported a different file than expected, compared ignoring case, so
                // nothing is copied and the status becomes 3. An empty reported path skips this
                // check.
                deleteDownloadRecords(url);
                // 文件不一致，清除最终生成文件
                PluginUtils.deleteFilePath(apkFile);
                setDownloadStatus(pkg,
                        3);
                if (listener != null) {
                    listener.onDownloadStatus(pkg,
                            3);
                }
                return;
            }
            //将插件文件拷贝出来单独放置
            if (ReportFileUtils.copyFile(tempFile, apkFile)) {
                // 检查md5
                PluginUpdateInfo info = PluginUpdateConfig.getInstance().getPluginUpdateInfo(pkg);
                // The MD5 is checked on the copied APK against the one in the update info. Without
                // update info the copy counts as failed.
                if (info != null) {
                    boolean md5Vari = verifyMd5(apkFile, info.getMd5());
                    Logger.debug("kcc", "vertify pass->" + md5Vari);
                    if (!md5Vari) {
                        deleteDownloadRecords(url);
                        PluginUtils.deleteFilePath(apkFile);
                        setDownloadStatus(pkg,
                                3);
                        if (listener != null) {
                            listener.onDownloadStatus(pkg,
                                    3);
                        }
                        return;
                    }
                    // After a valid copy, one package is reset and an event logged, while another
                    // is installed through the plugins manager when that manager exists. In both
                    // cases the new version code and name are then stored.
                    if ("com.qihoo.freewifi".equals(pkg)) {
                        BrowserPluginManager.resetPlugin(context, pkg);

                        UmengEventManager.getInstance().onEvent(context, "mfms_wifi_settings_plugin_done");
                    } else if ("cn.qihoo.browser.reader".equals(pkg)) {
                        if (SavedVars.getPluginsManager() != null) {
                            SavedVars.getPluginsManager().installPlugin(context, "novel");
                        }
                    }
                    PluginSettings.setPluginVersion(context, pkg,
                            info.getVersionCode());
                    PluginSettings.setPluginVersionName(context, pkg, info.getVersionName());
                } else {
                    deleteDownloadRecords(url);
                    PluginUtils.deleteFilePath(apkFile);
                    setDownloadStatus(pkg,
                            3);
                    if (listener != null) {
                        listener.onDownloadStatus(pkg,
                                3);
                    }
                    return;

                }
                // 删除下载记录
                deleteDownloadRecords(url);

                // On success the records are gone, the status is 2 and the auto-update flag is
                // cleared before the listener is told 2.
                setDownloadStatus(pkg,
                        2);
                setAutoUpdate(pkg, false);
                // Written only while the saved host version is -1, so only the first successful
                // plugin download sets it.
                if (PluginSettings.getHostVersionCode(context) == -1) {
                    PluginSettings.setHostVersionCode(context, SystemInfo.versionCode);
                }
                if (listener != null) {
                    listener.onDownloadStatus(pkg,
                            2);
                }

            } else {
                // 拷贝失败，删除临时文件
                PluginUtils.deleteFilePath(tempFile);
                // A failed copy resets the status to 0 so the package can be queued again, while
                // the listener still receives 3 and the download record stays.
                setDownloadStatus(pkg,
                        0);
                if (listener != null) {
                    listener.onDownloadStatus(pkg,
                            3);
                }
            }

        }
    }


    /**
     * Compares ignoring case and surrounding spaces. An empty path, an empty expected hash or a
     * file that cannot be hashed all count as a mismatch.
     */
    private boolean verifyMd5(String downloadPath, String md5) {
        if (TextUtils.isEmpty(downloadPath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        md5 = md5.trim();
        String tag = PluginGuard.getFileMd5ByPath(downloadPath);
        if (!TextUtils.isEmpty(tag)) {
            return tag.trim().equalsIgnoreCase(md5);
        }
        return false;
    }

    /**
     * Deletes every plugin row for the URL through ALL_DOWNLOADS_URI, while deleteDownloadRecord
     * goes through CONTENT_URI. Errors are only printed.
     */
    private void deleteDownloadRecords(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String[] selectArgs = new String[]{url, "plugin"};
                context.getContentResolver().delete(Assertions.ALL_DOWNLOADS_URI,
                        "uri = ? AND mimetype = ?",
                        selectArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(DownloadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Matches rows by URL and plugin MIME type only. Returns the provider's deleted-row count, or
     * -1 when the delete throws.
     */
    public int deleteDownloadRecord(String url, String pkg) {
        int execCount = -1;

        try {
            // 删除下载任务记录
            execCount = context.getContentResolver().delete(
                    Assertions.CONTENT_URI, "uri = ? AND mimetype = ? ",
                    new String[]{url, "plugin"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execCount;
    }

    /**
     * A new handler on the main looper is built for each refresh and given to the loader; the
     * handler swaps the cursor in when it gets message 100 carrying it.
     */
    final void postRefreshCursor() {
        DownloadCursorLoader.getInstance().loadCursor(new PluginDownloadHandler(
                PluginDownloadManager.this, context.getMainLooper()));
    }


    /**
     * Exceptions are only logged, so a failure can leave the cursor without one or both observers.
     */
    public void registerObservers() {
        try {
            if (cursor != null) {
                cursor.registerContentObserver(contentObserver);
                cursor.registerDataSetObserver(dataSetObserver);
            }
        } catch (Exception ex) {
            Logger.info("PluginDownloadManager", ex.getMessage());
        }
    }

    /**
     * PluginDownloadHandler calls this before closing the old cursor, so the observers come off a
     * cursor that is still open. Exceptions are only logged.
     */
    public void unregisterObservers() {
        try {
            if (cursor != null) {
                cursor.unregisterContentObserver(contentObserver);
                cursor.unregisterDataSetObserver(dataSetObserver);
            }
        } catch (Exception ex) {
            Logger.info("PluginDownloadManager", ex.getMessage());
        }
    }


    /**
     * Maps provider status codes to Chinese labels: 1 waiting, 2 downloading, 4 paused, 8 success,
     * 16 failed, 32 cannot resume, and any other value unknown. updateProgress calls it but does
     * not use the result.
     */
    public String getStatusText(int status) {
        String statusText;
        switch (status) {
            case 4:
                statusText = "下载暂停了";
                break;
            case 1:
                statusText = "下载等待";
                break;
            case 2:
                statusText = "正在下载";
                break;
            case 8:
                statusText = "下载成功";
                break;
            case 16:
                statusText = "下载失败";
                break;
            case 32:
                statusText = "下载不能恢复";
                break;
            default:
                statusText = "未知";
                break;
        }
        return statusText;
    }


    /**
     * Returns the newest row for the URL with the plugin MIME type, using "_id DESC LIMIT 1" as
     * the sort order. It returns null for an empty URL, no match or a query error. The stored
     * status is the raw status after FileUtils.getErrorFlag.
     */
    public PluginDownloadTask queryDownloadTask(String pkg, String url) {
        if (TextUtils.isEmpty(url)) return null;
        PluginDownloadTask downloadId = null;
        try {
            String selection = "uri = ? AND mimetype = ? ";
            String[] selectArgs = new String[]{url, "plugin"};
            Cursor cursor = context.getContentResolver().query(
                    Assertions.CONTENT_URI,
                    DownloadDbHelper.PROJECTION, selection, selectArgs,
                    "_id DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                downloadId = new PluginDownloadTask();
                downloadId.setDownloadId(cursor.getLong(DownloadDbHelper.getInstance().idIndex));
                downloadId.setStatus(FileUtils.getErrorFlag(cursor.getInt(DownloadDbHelper.getInstance().statusIndex)));
            }
            // Closed whether or not a row matched.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadId;
    }


}
