/*
 * Starts update downloads for an AppInfo and reports whether one began. Both entry points first
 * check hasUpdate. They then build a DownloadInfo with the install flags, wrap the caller's
 * listener in a DownloadResultReceiver when there is one, and hand the work to CheckUpdateService.
 * The patch path instead defers to the installed app store when it is present. Debug logging and
 * the running-task count are static atomics shared by all callers.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.UpdateCallback;
import unnamed.UpdateUtils;

/**
 * 独立执行APK更新的管理类
 */
public class UpdateManager {
	
	/**
	 * Gates every log call in this package, including the unknown-code log in
	 * DownloadResultReceiver.
	 */
	private static AtomicBoolean debugEnabled = new AtomicBoolean(false);
	private static AtomicInteger runningTaskCount = new AtomicInteger(0);
	
	public static boolean isDebugEnabled(){
		return debugEnabled.get();
	}
	
	public static boolean hasRunningTasks(){
		return !(runningTaskCount.get() == 0);
	}
	public static int getRunningTaskCount(){
		return runningTaskCount.get();
	}
	
	public static boolean isAppStoreInstalled(Context context) {
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// exception leads to the false result.
			return context.getPackageManager()
					.getApplicationInfo("com.qihoo.appstore", 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 开始直接下载完整安装包
	 * @return 成功开始下载时返回true，无更新或出错时返回false
	 */
	public static boolean startDirectDownload(Context context,AppInfo info){
		// Both permit flags default to true and no callback is registered.
		return startDirectDownload(context,info,true,true,null);
	}
	
	/**
	 * 开始直接下载完整安装包
	 * @param info 更新信息
	 * @param permitSilentInstall 是否允许静默升级
	 * @param listener 升级结果回调。为Null的时候不进行回调
	 * @return 成功开始下载时返回true，无更新或出错时返回false
	 */
	public static boolean startDirectDownload(Context context,AppInfo info,
			boolean permitSilentInstall,boolean permitForceInstall,UpdateCallback listener){
		boolean started = false;
		try {
			if(info.hasUpdate){
				// Only a non-null listener gets a receiver; otherwise null is passed to the
				// service.
				DownloadResultReceiver receiver = listener != null ? new DownloadResultReceiver(
						listener) : null;
				DownloadInfo downloadInfo = new DownloadInfo(context, info);
				downloadInfo.installSilently = permitSilentInstall;
				downloadInfo.autoInstall = permitForceInstall;
				CheckUpdateService.startDownload(context.getApplicationContext(), 
						downloadInfo, receiver);
				// Reaching this line means the request was handed off; any exception above skips
				// it and the method returns false.
				started = true;
			}
        } catch (Exception e) {
        	if(isDebugEnabled()){
        		Log.w("UpdateManager", "doDirectDownload fail ", e);
        	}
        }
		return started;
	}
	
	/**
	 * 开始应用商店增量升级
	 * @return 成功开始下载时返回true，无更新或出错时返回false
	 */
	public static boolean startPatchDownload(Context context,AppInfo info){
		return startPatchDownload(context,info,true,true,null);
	}
	
	/**
	 * 开始应用商店增量升级
	 * @param info 更新信息
	 * @param listener 升级结果回调。为Null的时候不进行回调
	 * @return 成功开始下载时返回true，无更新或出错时返回false
	 */
	public static boolean startPatchDownload(Context context,AppInfo info,
			boolean permitSilentInstall,boolean permitForceInstall,UpdateCallback listener){
		boolean started = false;
		try {
			if(info.hasUpdate){
				Context ctx = context.getApplicationContext();
				// With the app store installed, the update is delegated to it and the listener is
				// not used, yet the method still reports true.
				if (UpdateUtils.isPackageInstalled(ctx,"com.qihoo.appstore")) {
					// 应用商店已安装，通过应用商店升级，不保存升级结果回调
					UpdateUtils.startAppStoreUpdate(ctx, info, info.appStoreExtra,true);
				} else {
					// Without the app store, a download is only possible when the server supplied
					// appStoreDownloadUrl; a null or empty value returns false before any receiver
					// is built.
					if(TextUtils.isEmpty(info.appStoreDownloadUrl)){
						if(isDebugEnabled()){
							Log.e("UpdateManager", "\u670d\u52a1\u5668\u6ca1\u6709\u8fd4\u56de\u52a9\u624b\u4e0b\u8f7d\u5730\u5740\uff0c\u9700\u8981\u540e\u53f0\u914d\u7f6e");
						}
						return started;
					}
					// 应用商店未安装，需要助手下载地址才能下载
					DownloadResultReceiver receiver = listener != null ? new DownloadResultReceiver(
							listener) : null;
					DownloadInfo downloadInfo = DownloadInfo.create(ctx, info);
					// Silent install is always off on this path, while the two permit flags feed
					// forceUpdate and autoInstall.
					downloadInfo.installSilently = false;
					downloadInfo.forceUpdate = permitSilentInstall;
					downloadInfo.autoInstall = permitForceInstall;
					CheckUpdateService.startDownload(context, 
							downloadInfo, receiver);
				}
				started = true;				
			}
		} catch (Exception e) {
        	if(isDebugEnabled()){
        		Log.w("UpdateManager", "doPatchDownload fail ", e);
        	}
        }
		return started;
	}
}
