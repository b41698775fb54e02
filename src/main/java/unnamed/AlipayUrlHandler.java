/*
 * Handles links with the scheme set in the constructor. handleLink lets the flow go ahead only
 * when the payment app is installed, and otherwise offers a download dialog. start decodes the
 * link, keeps its query, appends a channel parameter and submits it through AlipayPayment with
 * message code 1. The result comes back through HandlerBridge to onMessage, which may load a
 * callback URL. reportBehavior posts codes 3 and 11: code 3 reaches handleDownload, and code 11
 * registers a package-added receiver that stop unregisters.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.webkit.URLUtil;

import com.qihoo.browser.BrowserActivity;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;
import com.qihoo.browser.R;

public class AlipayUrlHandler extends UrlHandler {
	protected BrowserActivity activity = null;
	public static final String TAG = AlipayUrlHandler.class.getSimpleName();
	String pendingUrl = null;
	
	/**
	 * The activity comes from the MainBrowserManager singleton, so init must have run there first;
	 * matches() compares the scheme as a prefix of the lowercased URL.
	 */
	public AlipayUrlHandler() {
		activity = MainBrowserManager.getInstance().getActivity();
		scheme = "alipay://securitypay";
	}
	
	@Override
	public void start(String url) {
		try {
			pendingUrl = null;
			url = URLDecoder.decode(url);
			AlipayPayment ap = new AlipayPayment();
			boolean success = false;
			int start = url.indexOf("?");
			if(start != -1) {
				url = url.substring(start + 1);
				url = appendChannel(url);
				// Message code 1 makes HandlerBridge deliver the payment result to onMessage.
				success = ap.pay(url, handler, 1, activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String appendChannel(String url) {
		url = url + "&";
		url = url + "pay_channel_id=\"10060\"";
		return url;
	}
	
	@Override
	public  boolean handleLink(final String url) {
		boolean rst = false;
		if(!(rst = isAlipayInstalled())) {
			final BaseDialog customDialog = new BaseDialog(activity);
			customDialog.setTitle(R.string.download_hint);
			customDialog.setMessageRes(R.string.alipay_url_handler_message);
			customDialog.setNegativeButton(R.string.bookmark_dialog_cancel, new AlipayDialogCancelListener(this, customDialog));
	        customDialog.setPositiveButton(R.string.edit_dialog_ok, new AlipayInstallClickListener(this, url, customDialog));
			customDialog.show();
		}
		return rst;
	}
	
	/**
	 * Scans every installed package and compares each name case-insensitively, stopping at the
	 * first match.
	 */
	private boolean isAlipayInstalled() {
		boolean find = false;
		List<PackageInfo> packageInfoList = activity.getPackageManager().getInstalledPackages(0); 
		for (int i = 0; i < packageInfoList.size(); i++) { 
			if((packageInfoList.get(i).packageName.equalsIgnoreCase("com.alipay.android.app"))) { 
				find = true;//有的话 
			    break; 
			} 
		} 
		return find; 
	}
	
	/**
	 * The started flag makes later calls do nothing. The download target is temp.apk in the
	 * activity's cache directory, written by AlipayDownloadTask on a new thread.
	 */
	final void startDownload() {
		if (started) return;
		String localPath = activity.getCacheDir().getAbsolutePath() + "/temp.apk";
		new Thread(new AlipayDownloadTask(this, localPath)).start();
		started = true;
	}
	
	/**
	 * A null package info sends an empty version. The URL is returned only when needUpdate equals
	 * "true" ignoring case; any failure, including a null reply from requestUpdateInfo, is caught
	 * and yields null.
	 */
	public String getUpdateUrl(PackageInfo aInfo) {
		JSONObject json = null;
		String url = null;
		try {
			if(aInfo == null)
				json = requestUpdateInfo("");
			else
				json = requestUpdateInfo(aInfo.versionName);
			
			if(json.getString("needUpdate").equalsIgnoreCase("true"))
				url = json.getString("updateUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Returns null when the request yields no text or the text is not a JSON object.
	 */
	public JSONObject requestUpdateInfo(String currentVersion) {
		UpdateChecker checker = new UpdateChecker(activity);
		JSONObject json = null;
		String result = null;
		try {
			synchronized (checker) {
				result = checker.requestUpdate(currentVersion);
			}
			json = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(json != null)
			Logger.debug(TAG, json.toString());
		return json;
	}
	
	/**
	 * The code-3 message carries the URL in its bundle for handleDownload. The code-11 message
	 * goes to onOtherMessage, which registers the package receiver. The method returns false in
	 * every case.
	 */
	public boolean reportBehavior(Context context, String url, String path) {
		try {
			Message msg = Message.obtain();
			msg.what = 3;
			Bundle data = msg.getData();
			data.putString("source", "browser");
			data.putBoolean("query_user", false);
			data.putInt("download_behaviour", 1);
			data.putString("url", url);
			handler.sendMessage(msg);
			
			Message info = Message.obtain();
			info.what = 11;
			handler.sendMessage(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The receiver is given the current tab URL as it is at registration time, and it fires on
	 * ACTION_PACKAGE_ADDED broadcasts with package data.
	 */
	private void registerPackageReceiver() {
        String curUrl = MainBrowserManager.getInstance().getCurrentUrl();
		receiver = new PackageAddedReceiver(this, curUrl);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        activity.registerReceiver(receiver, filter);
	}

	@Override
	protected void onMessage(Message message) {
		String result = (String)message.obj;
		String callbackUrl = null;
		try {
			int start = result.indexOf("resultStatus={");
			int step = "resultStatus={".length();
			String status = result.substring(start + step, result.indexOf("};memo"));
			if(status.equalsIgnoreCase("9000")) {
				start = result.indexOf("&call_back_url=\"");
				step = "&call_back_url=\"".length();
				callbackUrl = result.substring(start + step, result.indexOf("&success="));
				if (URLUtil.isNetworkUrl(callbackUrl) && isValidUrl(callbackUrl)) {
					MainBrowserManager.getInstance().sendLoadUrl(callbackUrl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void stop() {
		if(receiver != null && activity != null)
			activity.unregisterReceiver(receiver);
	}
	
	@Override
	protected void onOtherMessage(Message message) {
		// Code 11 is the second message posted by reportBehavior.
		if (message != null && message.what == 11) {
			registerPackageReceiver();
		}
	}
}
