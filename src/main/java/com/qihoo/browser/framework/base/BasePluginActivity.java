/*
 * Hosts a plugin screen. The activity swaps in the plugin's resources, layout inflater and class
 * loader, taken from the shared resolver by this class; where none is found, the host's own are
 * used. onCreate puts the plugin's fragment into a full-screen container, reusing the restored
 * instance when there is one. Key, back, new-intent and result events go to the fragment first
 * when it implements the matching listener. The resolver may take over finish.
 */
package com.qihoo.browser.framework.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.browser.framework.listeners.IActivityFinish;
import com.qihoo.browser.framework.listeners.IDispatchKeyEvent;
import com.qihoo.browser.framework.listeners.IOnBackPressed;
import com.qihoo.browser.framework.listeners.IOnKeyDown;
import com.qihoo.browser.framework.listeners.IOnKeyLongPress;
import com.qihoo.browser.framework.listeners.IOnKeyMultiple;
import com.qihoo.browser.framework.listeners.IOnKeyUp;
import com.qihoo.browser.framework.listeners.IOnNewIntent;
import com.qihoo.browser.plugins.IBLog;
import com.qihoo.browser.plugins.PluginConfig;

import com.qihoo.browser.R;
import unnamed.PluginResolver;

public class BasePluginActivity extends FragmentActivity {
	private final String TAG = "BasePluginActivity";
	/**
	 * Read once when the instance is built; if it is null then, every getter keeps using the host
	 * defaults.
	 */
	private final PluginResolver mPluginsManager = SavedVars.getPluginsManager();

	private ClassLoader mPluginClassLoader;
	private Resources mPluginResources;
	private LayoutInflater mPluginLayoutInflater;
	private Fragment mPluginFragment;
	private boolean mFragmentInitialized;


	/**
	 * Set once an intent with FLAG_ACTIVITY_REORDER_TO_FRONT arrives; finish uses it to bring the
	 * task back to the front.
	 */
	private boolean mIsRestoredToTop = false;

	@Override
	public Resources getResources() {
		try {
			if (null == mPluginResources && null != mPluginsManager) {
				Context pluginContext = mPluginsManager.getPluginContext(getClass());
				if (null != pluginContext) {
					mPluginResources = pluginContext.getResources();
				}
			}
		} catch (Exception e) {
			// A failed load closes the activity but still returns the host resources, so the
			// caller gets a usable value.
			finish();
		}
		return null != mPluginResources ? mPluginResources : super.getResources();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		LayoutInflater layoutInflater = null;
		try {
			if (null == mPluginLayoutInflater && null != mPluginsManager) {
				Context pluginContext = mPluginsManager.getPluginContext(getClass());
				if (null != pluginContext) {
					// Cloning into this activity gives inflated views the activity as context,
					// which resolves resources through the overridden getResources.
					mPluginLayoutInflater = LayoutInflater.from(pluginContext).cloneInContext(this);
				}
			}
			layoutInflater = (null != mPluginLayoutInflater) ? (mPluginLayoutInflater) : (super.getLayoutInflater());
		} catch (Exception e) {
			finish();
		}
		// If an exception occurred and finish was requested, the host inflater is returned.
		return null != layoutInflater ? layoutInflater : super.getLayoutInflater();
	}

	@Override
	public ClassLoader getClassLoader() {
		// A null result is not stored, so the lookup repeats on each call until a loader is found.
		if (null == mPluginClassLoader && null != mPluginsManager) {
			mPluginClassLoader = mPluginsManager.getClassLoader(getClass());
		}
		return null != mPluginClassLoader ? mPluginClassLoader : super.getClassLoader();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			FrameLayout container = new FrameLayout(this);
			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// A fixed id lets the fragment transaction below target this container.
			container.setId(0x7F1E107);
			setContentView(container);
			FragmentManager manager = getSupportFragmentManager();

			// After a restore, the fragment is found by the tag it was committed with: the simple
			// class name. That name comes from the PluginConfig entry for this activity, so
			// a.b.ReaderFragment gives the tag ReaderFragment.
			if (null != savedInstanceState) {
				String fragmentClassName = PluginConfig.activityAndMatchedFragment.get(getClass().getCanonicalName());
				final String fragmentTag = fragmentClassName.substring(fragmentClassName.lastIndexOf('.') + 1);
				mPluginFragment = manager.findFragmentByTag(fragmentTag);
			}

			if (null == mPluginFragment) {
				initFragment();
				// Without a fragment from the resolver there is nothing to show, so the activity
				// closes.
				if (null == mPluginFragment) {
					finish();
				} else {
					FragmentTransaction transaction = manager.beginTransaction();
					transaction.add(container.getId(), mPluginFragment, mPluginFragment.getClass().getSimpleName());
					transaction.commit();
				}
			}
		} catch (Exception e) {
			IBLog.i("reader", "finish", e);
			finish();
		}
	}

	private final void initFragment() {
		// The flag is set before the lookup, so a failing getFragment is tried only once per
		// instance.
		if (!mFragmentInitialized) {
			try {
				mFragmentInitialized = true;
				IBLog.v("initFragment", "getClass()-->" + getClass());
				mPluginFragment = mPluginsManager.getFragment(getClass());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment sees the event first. Default handling runs only on a false return or when
		// the fragment lacks the interface; the key handlers below follow the same rule.
		if (!(mPluginFragment instanceof IOnBackPressed) || !((IOnBackPressed) mPluginFragment).onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mPluginFragment instanceof IOnKeyDown && ((IOnKeyDown) mPluginFragment).onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (mPluginFragment instanceof IOnKeyLongPress && ((IOnKeyLongPress) mPluginFragment).onKeyLongPress(keyCode, event)) {
			return true;
		} else {
			return super.onKeyLongPress(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mPluginFragment instanceof IOnKeyUp && ((IOnKeyUp) mPluginFragment).onKeyUp(keyCode, event)) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		if (mPluginFragment instanceof IOnKeyMultiple && ((IOnKeyMultiple) mPluginFragment).onKeyMultiple(keyCode, repeatCount, event)
				) {
			return true;
		} else {
			return super.onKeyMultiple(keyCode, repeatCount, event);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mPluginFragment instanceof IDispatchKeyEvent && ((IDispatchKeyEvent) mPluginFragment).dispatchKeyEvent(event)) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mPluginFragment instanceof IOnNewIntent) {
			((IOnNewIntent) mPluginFragment).onNewIntent(intent);
		}
		// Uses the same open transition as startActivity when an existing instance receives a new
		// intent.
		overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);

		// 强制置顶
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
			mIsRestoredToTop = true;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
	}

	@SuppressLint("NewApi")
	@Override
	public void finish() {
		// If the resolver implements IActivityFinish and its finish returns true, nothing is
		// finished here and no close animation runs.
		if (!(mPluginsManager instanceof IActivityFinish) || !((IActivityFinish) mPluginsManager).finish()) {
			super.finish();
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

			// 被置顶恢复过且不是任务根时，将本任务移回前台
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Only on KitKat and later, for an activity that is not the task root and was
				// brought forward by reorder. The task moves to the front without counting as a
				// user action.
				if (!isTaskRoot() && mIsRestoredToTop) {
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The plugin fragment gets the result before the base class handles it.
		if (null != mPluginFragment) {
			mPluginFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
