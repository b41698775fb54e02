/*
 * Turns results sent through a ResultReceiver into UpdateCallback calls: onReceiveResult unpacks
 * the bundle and picks a callback by result code, and each callback method forwards to the wrapped
 * listener only when one was given.
 */
package com.qihoo.appstore.updatelib;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import unnamed.UpdateCallback;

class DownloadResultReceiver extends ResultReceiver implements UpdateCallback {
	
	private UpdateCallback listener;

	public DownloadResultReceiver(UpdateCallback listener) {
		// A null Handler means onReceiveResult runs on whichever thread delivers the result,
		// instead of being posted to a looper.
		super(null);
		this.listener = listener;
	}

	@Override
	public void onUpdateAvailable(AppInfo info) {
		if (listener != null) {
			listener.onUpdateAvailable(info);
		}
	}

	@Override
	public void onDownloadProgress(AppInfo info, long progress, long max) {
		if (listener != null) {
			listener.onDownloadProgress(info, progress, max);
		}
	}

	@Override
	public void onDownloadComplete(AppInfo info,
			boolean downloadSuccess, Bundle data) {
		if (listener != null) {
			listener.onDownloadComplete(info, downloadSuccess, data);
		}
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle bundle) {
		AppInfo info = bundle.getParcelable("UpdateInfo");
		long progress = bundle.getLong("progress");
		long max = bundle.getLong("max");

		// Code 17 maps to update available, 18 to progress and 19 to completion. Success means
		// error_code equals -1, so a bundle without that key reads 0 and counts as a failure.
		if (resultCode == 17) {
			onUpdateAvailable(info);
		} else if (resultCode == 18) {
			onDownloadProgress(info, progress, max);
		} else if (resultCode == 19) {
			int errorCode = bundle.getInt("error_code");
			onDownloadComplete(info, errorCode == -1, bundle);
		} else {
			if(UpdateManager.isDebugEnabled()){
				Log.e("UpdateManager", "Unkown request code:" + resultCode);
			}
		}
	}
}
