/*
 * Static helpers for the browser screen: menu and night-mode display, window brightness, persisted
 * tab history, app store launch or download, exit, floating windows and home-screen shortcuts.
 * Recent history is kept in preferences under keys history_0, history_1 and so on, newest first
 * and contiguous from 0. saveRecentHistory, loadRecentHistory and removeHistoryEntry all rely on
 * that layout. Tabs saved for an abnormal exit use separate anomalyExitTab_N keys plus a tab_count
 * value. addShortcutWithIcon is the shared default-icon fallback for both shortcut tasks.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.util.StringUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import com.qihoo.browser.R;

public class BrowserHelper {

    /**
     * Leaves the menu untouched when setting is null; refresh is enabled only outside private
     * browsing and when not offline.
     */
    public static final void applyPageSettings(BottomMenu menu,
			BrowserSettings setting,
			boolean privateBrowsing,
			boolean isHomePage,
			String loc,
			boolean offline) {
		if (setting != null) {
			menu.setNightMode(setting.isNightMode());
			menu.setFullScreenMode(setting.isFullScreen());
			menu.setNoImageMode(!setting.isImageEnabled());
			menu.setPrivateMode(privateBrowsing);
			menu.setRefreshEnabled(!privateBrowsing && !offline);
			menu.setTraceLessMode(!setting.isTraceEnabled());
			menu.setSaveTrafficMode(setting.isSaveTrafficMode());
			menu.setTraceLessMode(!setting.isTraceEnabled());
		}
	}

	/**
	 * Acts only on a FrameLayout. The stored night brightness defaults to -1, which
	 * setScreenBrightness treats as no override, and the loading transition starts after the
	 * brightness change.
	 */
	public static void applyNightMode(Context c, View v, boolean inside){
		if(v instanceof FrameLayout){
			SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(c);
			
			//设置Loading动画
			ThemeTransitionView transitionView = new ThemeTransitionView(c, v);
			
	        BrowserHelper.setScreenBrightness(c, true,pm.getInt("night_mode_brightness_value", -1));
			transitionView.showLoading(inside);
		}
	}
	
	/**
	 * Follows applyNightMode with the same FrameLayout check and stored brightness, but passes
	 * false and calls hideLoading.
	 */
	public static void clearNightMode(Context c, View v, boolean inside){
		if(v instanceof FrameLayout){
			SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(c);
			ThemeTransitionView transitionView = new ThemeTransitionView(c, v);
	        BrowserHelper.setScreenBrightness(c, false,pm.getInt("night_mode_brightness_value", -1));
			transitionView.hideLoading(inside);
		}
	}
	
	
	/*
	 * 添加夜间模式遮罩层
	 */
	public static void addNightOverlay(Context c,View v) {
		if(v instanceof FrameLayout){
			View ve = v.findViewById(R.id.night_overlayer);
			// The id lookup keeps repeated calls from stacking overlays; the new child is added
			// last, so the FrameLayout draws it over existing content.
			if(ve == null){
				FrameLayout fm = new FrameLayout(c);
				fm.setId(R.id.night_overlayer);
				fm.setBackgroundResource(R.drawable.night_overlayer);
				((FrameLayout)v).addView(fm);
			}
		}
	}
	
	/*
	 * 删除夜间模式遮罩层
	 */
	public static void removeNightOverlay(Context c,View v) {
		if(v instanceof FrameLayout){
			FrameLayout ve = (FrameLayout) v.findViewById(R.id.night_overlayer);
			// A missing overlay makes this a no-op, so repeated calls do nothing more.
			if(ve != null){
				((FrameLayout)v).removeView(ve);
			}
		}
	}
	
	/*
	 * 设置夜间模式屏幕亮度
	 */
    public static void setScreenBrightness(Context context, boolean isNightMode, int brightness) {
		// The context must be an Activity or the cast throws. brightness is on the 0–255 system
		// scale: -1 clears the override, values under 10 are raised to 10, and the rest are
		// divided by 255. So 5 gives 10/255 ≈ 0.039 and 204 gives 0.8.
		Window window = ((Activity) context).getWindow();
        LayoutParams layoutPrams = window.getAttributes();
        if (isNightMode) {
            if (brightness != -1) {
                if (brightness < 10) {
                    brightness = 10;
                }
                layoutPrams.screenBrightness = brightness
                        / 255.0F;
            } else {
                layoutPrams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
        } else {
            if (brightness != -1) {
                if (brightness < 10) {
                    brightness = 10;
                }
                layoutPrams.screenBrightness = brightness
                        / 255.0F;
                
            } else {
                layoutPrams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
        }
        window.setAttributes(layoutPrams);
	}
    /*
     * 同步屏幕亮度
     * @param context
     */
    public static void syncScreenBrightness(Context context ) {
        // 同步当前屏幕亮度
        int brightness;
        // Both settings are read before anything is stored, so a SettingNotFoundException leaves
        // BrowserSettings and the window unchanged.
        try {
            Window window = ((Activity) context).getWindow();
            LayoutParams layoutPrams = window.getAttributes();
            
            ContentResolver resolver = context.getContentResolver();
            brightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);
            int mode = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);

            // whether in auto-brightness-mode
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                // Automatic mode is recorded as -1 so the window follows the system; a manual
                // value such as 128 becomes 128/255 ≈ 0.502.
                brightness = -1;
            }

            BrowserSettings.getInstance().setBrightness(brightness);
            if (brightness >= 0) {
                layoutPrams.screenBrightness = brightness / 255.0f;
            } else {
                layoutPrams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
            window.setAttributes(layoutPrams);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Puts the tab's current page at history_0 and shifts older entries down, keeping at most max
	 * entries. history.index must point at an existing URL. A page that StringUtils.isAboutBlank
	 * accepts is only logged, never saved.
	 */
	public final static void saveRecentHistory(Context c, TabHistory history,
			BrowserSettings settings, int max) {
		SharedPreferences sp = settings.getPreferences();
		// The duplicate check needs no icons, so parseIcon is false to skip favicon lookups.
		TabHistory[] old = BrowserHelper.loadRecentHistory(c, settings, max,
				false);
		SharedPreferences.Editor edit = sp.edit();
		String curUrl = history.urls.get(history.index);
		if (!StringUtils.isAboutBlank(curUrl)) {
			int size = old.length;
			int delIndex = Integer.MAX_VALUE;
			for (int i = 0; i < size; i++) {
				TabHistory th = old[i];
				String url = th.urls.get(th.index);
				// 如果URL重复，不需要添加，并把列表中清除这一个
				if (url.equals(curUrl)) {
					CrashLogger.debug("TAB_HISOTRY","Trying to save duplicate recent history with url, ignore: " + url);
					edit.remove("history_" + i);
					// For a duplicate at slot i, only slots 0..i-1 move down to fill the gap. For
					// example, with A,B,C stored, saving B removes slot 1, copies A into it and
					// writes B at 0, giving B,A,C.
					delIndex = i - 1;
					break;
				}
			}
			// Without a duplicate the shift starts at max-2, so the entry at max-1 is overwritten
			// and dropped. With max 5 and A,B,C stored, saving D yields D,A,B,C.
			delIndex = Math.min(delIndex, max - 2);
			for (int i = delIndex; i > -1; --i) {
				// Reads come from sp, which keeps its old values until the edit is committed, so
				// each copy uses the original entry rather than one already shifted.
				String pre = sp.getString("history_" + i, null);
				if (!TextUtils.isEmpty(pre)) {
					edit.putString("history_" + (i + 1), pre);
				}
			}
			edit.putString("history_" + 0, history.toString());
			CustomPrefs.commit(edit);
		} else {
			CrashLogger.debug("TAB_HISOTRY","Trying to save a recent history with about blank as current url, ignore: "
					+ curUrl);
		}
	}
	
	/**
	 * Reads history_0 upward and stops at the first missing key, so at most max entries come back
	 * and a gap hides everything after it. With parseIcon, each entry gets the bookmark favicon of
	 * its current URL, or the default_icon resource when there is none.
	 */
	public final static TabHistory[] loadRecentHistory(
			Context c, 
			BrowserSettings settings,
			int max,
			boolean parseIcon) {
		ArrayList<TabHistory> out = new ArrayList<TabHistory>(max);
		SharedPreferences sp = settings.getHistoryPreferences();
		ContentResolver cr = c.getContentResolver();
		for (int i = 0; i < max; i++) {
			String recent = sp.getString("history_" + i, null);
			if (recent != null) {
				TabHistory curItem = TabHistory.parse(recent);
				if (parseIcon) {
					Bitmap icon = BookmarkManager.getFavicon(cr, 
							curItem.urls.get(curItem.index));
					if (icon == null) {
						icon = BitmapFactory.decodeResource(c.getResources(),
								R.drawable.default_icon);
					}
					curItem.favicon = icon;
				}
				out.add(curItem);
			} else {
				break;
			}
		}
		return out.toArray(new TabHistory[out.size()]);
	}
	
	/**
	 * Removes the first entry whose stored string starts with prefix and moves each later entry
	 * down one key, stopping at the first missing key. For example, A,B,C with B matching becomes
	 * A,C: slot 1 is removed, C is written to slot 1 and slot 2 is removed. Nothing is committed
	 * when no entry matches.
	 */
	public final static void removeHistoryEntry(String prefix, int max) {
		BrowserSettings bs = BrowserSettings.getInstance();
    	SharedPreferences sp = bs.getPreferences();
    	boolean del = false;
    	SharedPreferences.Editor edit = sp.edit();
	    for (int i = 0; i < max; i++) {
			String key = "history_" + i;
			String recent = sp.getString(key, null);
	    	if (recent != null) {
	    		if (del) {
	    			edit.putString("history_" + (i - 1), recent);
	    			edit.remove(key);
	    		} else if (!del && recent.startsWith(prefix)) {
	    			edit.remove(key);
	    			del = true;
	    		}
	    	} else {
	    		break;
	    	}
		}
		if (del) {
			CustomPrefs.commit(edit);
		}
	}
	
	public final static void clearHistory(Context c, int max) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor edit = sp.edit();
		for (int i = 0; i < max; i++) {
			edit.remove("history_" + i);
		}
		CustomPrefs.commit(edit);
	}
	
	/**
	 * 保存异常退出前的web窗口列表
	 */
	public final static void saveAnomalyExitTab(Context c, TabHistory out, int i) {
		
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(c).edit();
		
		edit.putString("anomalyExitTab_"+i, out.toString());
		
		CustomPrefs.commit(edit);
		
	}
	
	/**
	 * 保存tab页个数
	 */
	public final static void saveTabCount(Context c, int i) {
		
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(c).edit();
		
		edit.putInt("tab_count", i);
		
		CustomPrefs.commit(edit);
	}
	
	/**
	 * 获取tab页个数
	 */
	public final static int getTabCount(Context c) {
		
		// Defaults to 1 when no count was ever saved, the same value clearAnomalyExitTabs writes
		// back.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		
		//获取tab页个数
		int count = sp.getInt("tab_count", 1);
		
		return count;
	}
	
	
	/**
	 * 获得异常退出前的web窗口列表
	 */
	public final static TabHistory[] loadAnomalyExitTabs(
			Context c,
			int max) {
		// Unlike loadRecentHistory, a missing slot is skipped rather than ending the scan, and
		// every restored tab gets the default_icon bitmap with no favicon lookup.
		ArrayList<TabHistory> out = new ArrayList<TabHistory>(max);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		for (int i = 0; i < max; i++) {
			String recent = sp.getString("anomalyExitTab_" + i, null);
			if (recent != null) {
				TabHistory th = TabHistory.parse(recent);
				Bitmap icon = BitmapFactory.decodeResource(c.getResources(),
						R.drawable.default_icon);
				th.favicon = icon;
				out.add(th);
			}
		}
		
		return out.toArray(new TabHistory[out.size()]);
	}

	/**
	 * 清理异常退出临时保存的数据
	 */
	public final static void clearAnomalyExitTabs(Context c) {
		// Clears slots 0 through 11 with a separate commit for each, then resets the saved tab
		// count to 1; slots numbered 12 or higher stay in place.
		for (int i = 0; i < 12; i++) {
			CustomPrefs.commit(PreferenceManager.getDefaultSharedPreferences(c).edit().remove("anomalyExitTab_"+i));
		}
		saveTabCount(c, 1);
	}
	

	
	public static void openAppStore(Context context) {
		// When the package is installed, its main activity is launched directly with extras naming
		// the caller and the home screen.
		if(ShareUtil2.isPackageInstalled(context, "com.qihoo.appstore")) {
			Intent intent = new Intent();
			intent.putExtra("from", "SampleAndroidBrowser");
			intent.putExtra("activityKey", "home");
			intent.setComponent(new ComponentName("com.qihoo.appstore", "com.qihoo.appstore.activities.MainActivity"));
			context.startActivity(intent);
		} else {
			String appStoreUrl = context.getString(R.string.appstore_url);
			String path = DownloadManager.getLocalPathByUri(context,appStoreUrl);
			
			// If the recorded local file still exists, it is installed and the method returns. If
			// the recorded path's file is gone, its download records are removed so the status
			// query below does not see them.
			if(!TextUtils.isEmpty(path)){
				File f = new File(path);
				if(f.exists()){
					ApkInstaller.getInstance().install(context, path, "application/vnd.android.package-archive");
					return;
				}else{
					long[] ids = DownloadManager.getIdsByUri(context, appStoreUrl);
					DownloadManager.getInstance().removeDownloads(ids);
				}
			}
			
			Cursor query = null;
			long runningId = -1;
			long startedId = -1;
			long pausedId = -1;
			try {
				query = DownloadManager.queryByUri(context, 
						context.getString(R.string.appstore_url));
				
				int status;
				int state = 0;
				if(query != null && query.getCount()>0){
	                int columnStatus = query.getColumnIndex("status");
	                int columnId = query.getColumnIndex("_id");
					// A waiting or running row ends the scan at once. Otherwise a paused row
					// outranks any other active status whatever the row order, and a later paused
					// row replaces an earlier one. For example, rows (193, id 4) and an active row
					// with id 7 give state 2 and a resume prompt for id 4.
					for (query.moveToFirst(); !query.isAfterLast(); query.moveToNext()) {
						status = query.getInt(columnStatus);
						long id = query.getLong(columnId);
						// 190/192 为等待中或下载中，193 为暂停
						if (status == 190 || status == 192) {
							runningId = id;
							break;
						} else if (status == 193) {
							pausedId = id;
						} else if (Assertions.isActiveStatus(status)) {
	                        startedId = id;
	                    }
					}
					if (runningId != -1) {
						state = 1;
					} else if (pausedId != -1) {
						state = 2;
					} else if (startedId != -1) {
						state = 3;
					}
				}

				// State 0 offers the download, 1 shows only a toast, 2 offers to resume pausedId
				// and 3 offers DownloadRemoveListener for startedId; all dialogs share one
				// showOnce key.
				if (state == 0) {
					// 未下载状态，提示下载
					BaseDialog appStoreDialog = new BaseDialog(context);
					appStoreDialog.setTitle(context
							.getString(R.string.confirm));
					appStoreDialog
							.setMessage(context
									.getString(R.string.download_appstore_confirm));
					appStoreDialog
							.setNegativeButtonDismiss(R.string.cancel);
					appStoreDialog
							.setPositiveButton(
									R.string.ok,
									new AppStoreDialogListener(
											context));
					appStoreDialog
					.showOnce("appstore_alert_dialog");
				} else if (state == 1) {
					// 等待中或下载中状态，显示toast提示
					ToastManager.getInstance().show(
							context,
							R.string.appstore_downloading);
				} else if (state == 2 && pausedId != -1) {
					// 下载暂停状态
					BaseDialog appStoreDialog = new BaseDialog(context);
					appStoreDialog.setTitle(context
							.getString(R.string.confirm));
					appStoreDialog
							.setMessage(context
									.getString(R.string.appstore_download_paused_prompt));
					appStoreDialog
							.setNegativeButtonDismiss(R.string.cancel);
					appStoreDialog
							.setPositiveButton(
									R.string.ok,
									new DownloadCancelListener(
											context,
											pausedId));
					appStoreDialog
					.showOnce("appstore_alert_dialog");
				} else if (state == 3 && startedId != -1) {
					// 其他状态，显示提示对话框
					BaseDialog appStoreDialog = new BaseDialog(context);
					appStoreDialog.setTitle(context
							.getString(R.string.confirm));
					appStoreDialog
							.setMessage(context
									.getString(R.string.appstore_downloading_prompt));
					appStoreDialog
							.setNegativeButtonDismiss(R.string.cancel);
					appStoreDialog.setPositiveButton(
									R.string.ok,
									new DownloadRemoveListener(
											startedId,
											context));
					appStoreDialog
					.showOnce("appstore_alert_dialog");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including after an exception from the query
				// or the dialogs has been caught.
				if (query != null) {
					query.close();
				}
			}
		}
	}
	
	/**
	 * Maps portrait to 2, landscape to 1 and any other value, such as undefined, to 0; where the
	 * default label sits in the switch does not change this.
	 */
	public final static int convertOrientation(int orientation) {
        switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            return 2;
        default:
            return 0;
        case Configuration.ORIENTATION_LANDSCAPE:
            return 1;
        }
    }
	
    public static void handleExit(BrowserActivity activity) {
        // Pending cloud downloads require a confirmation dialog before exiting; otherwise the
        // browser exits at once.
        if (DownloadManager.hasPendingCloud(activity)) {
            DialogUtil.showExitConfirm(activity);
        } else {
            exitBrowser(activity);
        }
    }
    
    public static void exitBrowser(BrowserActivity activity) {
        // The static flag is set before finish() is called.
        BrowserActivity.isDestroyed = true;
        activity.finish();
    }
    
    public static void fetchSiteIcon(Context context, String url, String title, boolean confirmUpdate) {
        // Both title and url must be non-empty or only a toast is shown; confirmUpdate becomes the
        // task's overwrite flag.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(context, R.string.empty_title_or_url_toast);
        } else {
            AddSiteIconTask task = new AddSiteIconTask(context, url, title, confirmUpdate);
            task.execute();
        }
    }
    
    public static boolean isTextFile(String url) {
        return !TextUtils.isEmpty(url)
                && url.startsWith("file:///")
                && url.endsWith(".txt");
    }
    
    public static void applyFileEncoding(WebSettingsWrapper pageView, String url) {
        // Only the URI's path part is tested; an unparsable URL is logged and the encoding is left
        // as it was.
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            if (StringUtil.isTxtPath(path)) {
                pageView.setDefaultTextEncodingName("UTF-8");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    
    public static View wrapWithContainer(View child, FrameLayout.LayoutParams layoutParams, String capHref,
			final ExpandableView view) {
		// The container becomes the child's parent, so the child must not already be attached
		// elsewhere or addView throws.
		FloatingContainer container = new FloatingContainer(child.getContext(), layoutParams, capHref, view);
		container.addView(child);
		return container;
	}
    
	public static void removeFloatingView(Context context, View view) {
		// Removes only a view that currently has a parent; any exception, including a failed
		// Activity cast, is logged rather than thrown.
		try {
			if (view != null) {
				if (view.getParent() != null) {
					((Activity) context).getWindowManager().removeView(view);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showFloatingView(Context context, View view) {
		addFloatingView(context, view, LayoutParams.FILL_PARENT, Gravity.BOTTOM);
	}

	/**
	 * Adds view as its own transparent window, full width and h high, that does not take key
	 * focus, so input focus stays with the window below.
	 */
	public static void addFloatingView(Context context, View view, int h, int gravity) {
		try {
			LayoutParams lp = new LayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = h;
			lp.format = PixelFormat.TRANSPARENT;
			lp.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
			
			// On devices that support immersive mode, the window copies the shared full-screen
			// setting, so its status-bar handling matches the app's current mode.
			if (DeviceUtils.isImmersiveSupported()) {
				boolean isFullScreen = AppGlobals.getSharedManager().isFullScreen();
	    		if (isFullScreen) {
	    			lp.flags |= LayoutParams.FLAG_FULLSCREEN;
	    		} else {
	    			lp.flags |= LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
	    		}
			}
			
			lp.gravity = gravity;
			((Activity) context).getWindowManager().addView(view, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public static void createShortcut(Context context, Handler handler, String fromUrl,
            String oldTitle, String title, boolean confirmOverwrite) {
        // oldTitle and fromUrl must be non-empty; the handler goes to the task, which later sends
        // it message 0 or 1.
        if (TextUtils.isEmpty(oldTitle) || TextUtils.isEmpty(fromUrl)) {
            ToastManager.getInstance().show(context, R.string.update_to_home_screen_error_toast);
        } else {
            AddShortCutTask addShortCutTask = new AddShortCutTask(context, title, oldTitle,
                    fromUrl, confirmOverwrite, handler);
            addShortCutTask.execute();
        }
    }
    
    /**
     * 使用默认图标添加快捷方式
     * @return 参数无效或默认图标加载失败时返回 false
     */
    static boolean addShortcutWithIcon(Context context, String orgin_title, 
    		String orgin_url, boolean confirmUpdate) {
      
    	// ok reflects only input and icon validation: once the checks pass it stays true whatever
    	// ShortcutUtils.addShortcut returns.
    	boolean ok = true;
    	
        Bitmap bmp = UrlInfo.loadLogo(context, "assets/images/freqvisit/default.png");
        
        if (context != null && bmp != null && !TextUtils.isEmpty(orgin_title) 
        		&& !TextUtils.isEmpty(orgin_url)) {
            Resources r = context.getResources();
            // The icon gets the same square, launcher-size scaling as the site-logo paths.
            int iconWidth = (int) r.getDimension(android.R.dimen.app_icon_size);
            int iconHeight = iconWidth;
            bmp = Bitmap.createScaledBitmap(bmp, iconWidth, iconHeight, true);
            boolean added = ShortcutUtils.addShortcut(context, orgin_title, orgin_url, bmp, confirmUpdate);
            // The extra toast with the shortcut title appears only after a successful add on the
            // listed model or device prefixes, or on a device that DeviceUtils flags as special.
            if (added) {
                // 特定机型额外显示提示
                if (android.os.Build.MODEL.startsWith("MI")
                		|| android.os.Build.MODEL.startsWith("HM")
                		|| android.os.Build.DEVICE.startsWith("HM")
                		|| DeviceUtils.isSpecialDevice()) {
                    String msg = String.format(context.getString(R.string.add_shortcut_success_hint_hiden),
                            (TextUtils.isEmpty(orgin_title) ? "" : orgin_title));
                    ToastManager.getInstance().show(context, msg);
                }
            }
        } else {
            ok = false;
        }
        return ok;
    }
}
