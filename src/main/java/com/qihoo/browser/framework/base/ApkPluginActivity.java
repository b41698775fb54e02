/*
 * Keeps a plugin activity from crashing when the base class fails during its lifecycle; such
 * errors are logged. If creation fails and the resolver knows a plugin name for this class, the
 * launch intent goes to that plugin's receiver registry. Otherwise an error dialog is shown and
 * the process is marked for exit, which onDestroy carries out.
 */
package com.qihoo.browser.framework.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.qihoo.browser.plugins.IBLog;

import unnamed.PluginResolver;

public abstract class ApkPluginActivity extends BasePluginActivity {
	private static final String TAG = "FWL.ApkPluginActivity";

	/**
	 * Set when onCreate fails with no plugin to dispatch to; onDestroy reads it to end the whole
	 * process.
	 */
	boolean mQuitProcessFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IBLog.d(TAG, "onCreate task=" + getTaskId());
		try {
			super.onCreate(savedInstanceState);
		} catch (Throwable e) {
			IBLog.e(TAG, e.getMessage(), e);

			PluginResolver pm = SavedVars.getPluginsManager();
			if (pm != null) {
				String pname = pm.getPluginName(getClass());
				if (pname != null) {
					Intent intent = getIntent();
					// The activity hands off its launch intent and finishes at once, so no dialog
					// or process exit follows.
					pm.getReceiverRegistry().dispatch(this, pname, intent);
					finish();
					return;
				}
			}

			new AlertDialog.Builder(this).setTitle("示例应用").setMessage("模块内部错误")
					.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							mQuitProcessFlag = true;
						}
					}).create().show();
			mQuitProcessFlag = true;
		}
	}

	@Override
	protected void onDestroy() {
		IBLog.d(TAG, "onDestroy, pid=" + Process.myPid());
		super.onDestroy();

		// 模块内部异常退出app
		if (mQuitProcessFlag) {
			System.exit(1);
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
		} catch (Throwable e) {
			IBLog.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Throwable e) {
			IBLog.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void onRestart() {
		try {
			super.onRestart();
		} catch (Throwable e) {
			IBLog.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
		} catch (Throwable e) {
			IBLog.e(TAG, e.getMessage(), e);
			finish();
		}
	}
}
