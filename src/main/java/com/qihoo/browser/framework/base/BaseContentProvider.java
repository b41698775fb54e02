/*
 * Passes delete, getType, insert, query and update to a plugin provider found in the shared
 * resolver by this class. The lookup waits for the first data call rather than onCreate, and the
 * plugin's own onCreate runs right after the plugin is found. With no plugin, writes report 0 rows
 * and reads return null.
 */
package com.qihoo.browser.framework.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo.browser.framework.IPluginProvider;
import com.qihoo.browser.plugins.IBLog;

import unnamed.PluginResolver;

public class BaseContentProvider extends ContentProvider {
	private static final String TAG = "FWL.BaseContentProvider";
	private PluginResolver mPluginsManager;
	private IPluginProvider mPluginProvider;
	private boolean mInitialized;

	/**
	 * Touches no resolver, so the provider starts even if none has been set yet.
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		doInit();
		if (null == mPluginProvider) {
			return 0;
		}
		return mPluginProvider.delete(uri, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		doInit();
		if (null == mPluginProvider) {
			return null;
		}
		return mPluginProvider.getType(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		doInit();
		if (null == mPluginProvider) {
			return null;
		}
		return mPluginProvider.insert(uri, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		doInit();
		if (null == mPluginProvider) {
			return null;
		}
		return mPluginProvider.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		doInit();
		if (null == mPluginProvider) {
			return 0;
		}
		return mPluginProvider.update(uri, values, selection, selectionArgs);
	}

	/**
	 * Synchronized because provider calls can arrive on several binder threads; the lookup and the
	 * plugin's onCreate then run only once.
	 */
	private final synchronized void doInit() {
		if (!mInitialized) {
			mInitialized = true;
			mPluginsManager = SavedVars.getPluginsManager();
			mPluginProvider = mPluginsManager.getProvider(this.getClass());
			IBLog.d(TAG, "provider class=" + getClass() + " found plugin implement=" + mPluginProvider);
			if (null != mPluginProvider) {
				mPluginProvider.onCreate();
			}
		}
	}
}
