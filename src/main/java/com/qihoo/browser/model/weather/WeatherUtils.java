/*
 * Static weather helpers: lookup tables from a weather code to a background drawable, an info
 * drawable and a downloaded background file name, plus PM2.5 thresholds mapped to drawables. The
 * helpers also download and unzip a background archive and fetch batches of images. The tables are
 * filled once in the static initializer and then read by code such as getWeatherBgDrawableId,
 * which takes the current code from WeatherNavWidget.weatherCode. downloadBgPicZip deletes any old
 * WEATHER_BG_ZIP and starts a new download, and unZipBgPic expands the archive only if it exists
 * at that moment. The two batch helpers load every URL in LOGO_NEED_DOWNLOAD or
 * ACTIVITYSKIN_NEED_DOWNLOAD and save each bitmap under a name built by getImageStorageName.
 */
package com.qihoo.browser.model.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.WeatherModel;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApkInstaller;
import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.CrashLogger;
import unnamed.FileUtils2;
import unnamed.WeatherNavWidget;
import unnamed.ZipUtils;

public class WeatherUtils {

	public static final int GET_WEATHER_FAILED = 1;
	public static final int GET_WEATHER_SUCCESS = 0;
	public static final int GET_WEATHER_LOCAL = 2;

	public static final int DEFAULT_URLBAR_SHOW = 1;
	public static final int WEATHER_URLBAR_SHOW = 0;

	public static final String WEATHER_TYPE = "weather";
	public static final String TAG = "ActivitySkin";

	public static int sUrlBarWeatherDrawableId;

	public static final HashMap<Integer, Integer> WEATHER_INFO_MAP = new HashMap<Integer, Integer>();
	public static final HashMap<Integer, Integer> WEATHER_BACKGROUND_MAP = new HashMap<Integer, Integer>();
	public static final HashMap<Integer, String> WEATHER_DOWNLOAD_SUCCESS_BG_MAP = new HashMap<Integer, String>();

	/**
	 * These lists are mutable and shared. The batch helpers below pass them straight to
	 * NetClient.batchLoadImage, and nothing in this class adds to them or clears them.
	 */
	public static ArrayList<String> LOGO_NEED_DOWNLOAD = new ArrayList<String>();
	public static ArrayList<String> ACTIVITYSKIN_NEED_DOWNLOAD = new ArrayList<String>();

	public static final String WEATHER_BG_ZIP = "weatherBgPic.zip";
	/**
	 * These paths are built from BrowserSettings when the class is first initialized. Being static
	 * final, they do not follow any later change of the base directory.
	 */
	public static final String WEATHER_BG_FOLDER_PATH = BrowserSettings.getInstance().getBaseDir() + "/weather_bg";
	public static final String WEATHER_BG_IMG_PATH = BrowserSettings.getInstance().getBaseDir() + "/weather_bg/weather";

	public static final String SEARCH_NAV_LOGO_PATH = BrowserSettings.getInstance().getBaseDir() + "/search_nav";
	public static final String SEARCH_NAV_ACTIVITYSKIN_PATH = BrowserSettings.getInstance().getBaseDir() + "/activity_skin";

	static {
		// Each of the three tables below has an entry for every weather code from 0 through 43, so
		// lookups in that range always find a value. Many codes share a value; in this table, for
		// example, 3 through 12 all give rain.bg.
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(0, "sunny.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(1, "cloudy.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(2, "cloudy.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(3, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(4, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(5, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(6, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(7, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(8, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(9, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(10, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(11, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(12, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(21, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(22, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(23, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(24, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(25, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(36, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(38, "rain.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(19, "hailstone.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(40, "hailstone.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(41, "hailstone.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(42, "hailstone.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(13, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(14, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(15, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(16, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(17, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(26, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(27, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(28, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(43, "snow.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(20, "sandstorm.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(29, "sandstorm.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(30, "sandstorm.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(31, "sandstorm.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(32, "sandstorm.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(18, "fog.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(33, "fog.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(35, "flashing.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(37, "flashing.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(34, "wind.bg");
		WEATHER_DOWNLOAD_SUCCESS_BG_MAP.put(39, "wind.bg");

		WEATHER_BACKGROUND_MAP.put(0, R.drawable.weather_bg_clear_day);
		WEATHER_BACKGROUND_MAP.put(1, R.drawable.weather_bg_cloud);
		WEATHER_BACKGROUND_MAP.put(2, R.drawable.weather_bg_cloud);

		// Besides 1 and 2, each of these codes also falls back to the cloud background rather than
		// one of its own.
		WEATHER_BACKGROUND_MAP.put(18, R.drawable.weather_bg_cloud);// 雾
		WEATHER_BACKGROUND_MAP.put(20, R.drawable.weather_bg_cloud);// 沙尘暴
		WEATHER_BACKGROUND_MAP.put(29, R.drawable.weather_bg_cloud);// 浮尘
		WEATHER_BACKGROUND_MAP.put(30, R.drawable.weather_bg_cloud);// 扬沙
		WEATHER_BACKGROUND_MAP.put(31, R.drawable.weather_bg_cloud);// 强沙尘暴
		WEATHER_BACKGROUND_MAP.put(32, R.drawable.weather_bg_cloud);// 龙卷风
		WEATHER_BACKGROUND_MAP.put(33, R.drawable.weather_bg_cloud);// 浓雾
		WEATHER_BACKGROUND_MAP.put(34, R.drawable.weather_bg_cloud);// 大风
		WEATHER_BACKGROUND_MAP.put(35, R.drawable.weather_bg_cloud);// 雷阵雨伴有冰雹
		WEATHER_BACKGROUND_MAP.put(37, R.drawable.weather_bg_cloud);// 雷阵雨加强
		WEATHER_BACKGROUND_MAP.put(39, R.drawable.weather_bg_cloud);// 飓风

		WEATHER_BACKGROUND_MAP.put(3, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(4, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(5, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(6, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(7, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(8, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(9, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(10, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(11, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(12, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(21, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(22, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(23, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(24, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(25, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(36, R.drawable.weather_bg_rain_small);
		WEATHER_BACKGROUND_MAP.put(38, R.drawable.weather_bg_rain_small);

		WEATHER_BACKGROUND_MAP.put(13, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(14, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(15, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(16, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(17, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(26, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(27, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(28, R.drawable.weather_bg_snow);
		// Here 19 and 40 to 43 join the snow background group. The info table below instead puts
		// 19 and 40 to 42 under hail and only 43 under snow.
		WEATHER_BACKGROUND_MAP.put(19, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(40, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(41, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(42, R.drawable.weather_bg_snow);
		WEATHER_BACKGROUND_MAP.put(43, R.drawable.weather_bg_snow);

		WEATHER_INFO_MAP.put(0, R.drawable.weather_bg_clear_day_info);
		WEATHER_INFO_MAP.put(1, R.drawable.weather_bg_night_clear_info);
		WEATHER_INFO_MAP.put(2, R.drawable.weather_bg_night_clear_info);

		WEATHER_INFO_MAP.put(3, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(4, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(5, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(6, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(7, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(8, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(9, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(10, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(11, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(12, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(21, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(22, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(23, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(24, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(25, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(36, R.drawable.weather_bg_rain_info);
		WEATHER_INFO_MAP.put(38, R.drawable.weather_bg_rain_info);

		WEATHER_INFO_MAP.put(19, R.drawable.weather_bg_hail_info);
		WEATHER_INFO_MAP.put(40, R.drawable.weather_bg_hail_info);
		WEATHER_INFO_MAP.put(41, R.drawable.weather_bg_hail_info);
		WEATHER_INFO_MAP.put(42, R.drawable.weather_bg_hail_info);

		WEATHER_INFO_MAP.put(13, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(14, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(15, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(16, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(17, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(26, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(27, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(28, R.drawable.weather_bg_snow_small_info);
		WEATHER_INFO_MAP.put(43, R.drawable.weather_bg_snow_small_info);

		WEATHER_INFO_MAP.put(20, R.drawable.weather_bg_sandstorm_info);
		WEATHER_INFO_MAP.put(29, R.drawable.weather_bg_sandstorm_info);
		WEATHER_INFO_MAP.put(30, R.drawable.weather_bg_sandstorm_info);
		WEATHER_INFO_MAP.put(31, R.drawable.weather_bg_sandstorm_info);
		WEATHER_INFO_MAP.put(32, R.drawable.weather_bg_sandstorm_info);

		WEATHER_INFO_MAP.put(18, R.drawable.weather_bg_dense_fog_info);
		WEATHER_INFO_MAP.put(33, R.drawable.weather_bg_dense_fog_info);

		WEATHER_INFO_MAP.put(35, R.drawable.weather_bg_flashing_info);
		WEATHER_INFO_MAP.put(37, R.drawable.weather_bg_flashing_info);

		WEATHER_INFO_MAP.put(34, R.drawable.weather_bg_wind_info);
		WEATHER_INFO_MAP.put(39, R.drawable.weather_bg_wind_info);
	}

	/**
	 * Picks a level drawable using thresholds at 100, 200 and 300. For example, 150 fails the <
	 * 100 test, passes < 200 and gives the good drawable. A value of 300 or more keeps the initial
	 * severity drawable, and negative values count as below 100.
	 */
	public static int getPmRelativeDrawable(int pm25) {
		int type = R.drawable.weather_bg_pm_level_severity;
		if (pm25 < 100) {
			type = R.drawable.weather_bg_pm_level_excellent;
		} else if (pm25 < 200) {
			type = R.drawable.weather_bg_pm_level_good;
		} else if (pm25 < 300) {
			type = R.drawable.weather_bg_pm_level_middle;
		}
		return type;
	}

	/**
	 * Uses the same thresholds as getPmRelativeDrawable, but the drawable comes from a color
	 * resource. Every branch assigns a drawable, so setAlpha always has a target; 153 is on
	 * Drawable's 0 to 255 alpha scale.
	 */
	public static Drawable getPmLayoutDrawable(Context context, int pm25) {
		Drawable topRightDrawable = null;
		if (pm25 < 100) {
			topRightDrawable = context.getResources().getDrawable(R.color.get_pm_layout_drawable_top_right_drawable_color);
		} else if (pm25 < 200) {
			topRightDrawable = context.getResources().getDrawable(R.color.get_pm_layout_drawable_top_right_drawable_color_2);
		} else if (pm25 < 300) {
			topRightDrawable = context.getResources().getDrawable(R.color.get_pm_layout_drawable_top_right_drawable_color_3);
		} else {
			topRightDrawable = context.getResources().getDrawable(R.color.get_pm_layout_drawable_top_right_drawable_color_4);
		}
		topRightDrawable.setAlpha(153);
		return topRightDrawable;
	}

	public static void unZipBgPic() {
		// Looks for the archive in BrowserSettings' base directory. A missing file makes this a
		// no-op, and unzip errors are only printed.
		String SDCardPath = BrowserSettings.getInstance().getBaseDir() + "/" + WEATHER_BG_ZIP;
		if (new File(SDCardPath).exists()) {
			try {
				ZipUtils.unzip(SDCardPath, WEATHER_BG_FOLDER_PATH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void downloadBgPicZip(Context context, WeatherModel model) {
		String url = model.getBgpic();
		// A null or empty URL does nothing. Otherwise the old archive at the path unZipBgPic
		// checks is removed first, so that method cannot pick up the previous file while the new
		// one is downloading.
		if (!TextUtils.isEmpty(url)) {
			File file = new File(BrowserSettings.getInstance().getBaseDir() + "/" + WEATHER_BG_ZIP);
			if (file.exists()) {
				file.delete();
			}
			ApkInstaller.getInstance().download(context, WEATHER_BG_ZIP, WEATHER_BG_ZIP, null, url, null, WEATHER_TYPE, false, null, 2, -1l,
					AppGlobals.getSharedManager().getBaseDir(), null, false, 1, 2);
		}
	}

	/**
	 * Two steps. First, WeatherNavWidget.weatherCode is mapped through WEATHER_BACKGROUND_MAP, and
	 * a code outside the table counts as clear day. Second, the result collapses to two choices:
	 * codes whose background is rain_small, such as 3 or 36, give the rain drawable, and every
	 * other code, snow included, gives the sun drawable.
	 */
	public static int getWeatherBgDrawableId() {
		int weatherResId = 0;
		int code = WeatherNavWidget.weatherCode;
		if (WeatherUtils.WEATHER_BACKGROUND_MAP.containsKey(code)) {
			weatherResId = WeatherUtils.WEATHER_BACKGROUND_MAP.get(code);
		} else {
			weatherResId = R.drawable.weather_bg_clear_day;
		}

		if (weatherResId == R.drawable.weather_bg_rain_small) {
			return R.drawable.weather_show_weather_rain;
		} else {
			return R.drawable.weather_show_weather_sun;
		}
	}

	/**
	 * Takes the last path segment and swaps its extension for ".bpg": "a/b/logo.png" gives
	 * "logo.bpg". A segment without a dot is used whole: "a/b/logo" gives "logo.bpg".
	 * Null or empty input gives "".
	 */
	public static String getImageStorageName(String image_url) {
		String name = "";
		if (!TextUtils.isEmpty(image_url)) {
			// String.split drops trailing empty strings, so "a/b/" yields ["a", "b"] and the name
			// is built from "b".
			String[] segments = image_url.split("/");
			String pic_name = segments[segments.length - 1];
			// lastIndexOf strips only the final extension, so "a.b.png" gives "a.b.bpg".
			int dot = pic_name.lastIndexOf(".");
			String sub = dot < 0 ? pic_name : pic_name.substring(0, dot);
			name = new StringBuffer().append(sub).append(".bpg").toString();
		}
		return name;
	}

	public static void checkIfDownActivitySkin(final Context context, final ActivitySkinModel model) {
		if (ACTIVITYSKIN_NEED_DOWNLOAD.size() != 0) {
			@SuppressWarnings("unchecked")
			final ArrayList<String> list = (ArrayList<String>) ACTIVITYSKIN_NEED_DOWNLOAD.clone();
			NetClient.getInstance().batchLoadImage(ACTIVITYSKIN_NEED_DOWNLOAD, new OnLoadImageListener() {

				@Override
				public void onImageLoadSuccess(String src, Bitmap bitmap, boolean loadFromCache) {

					CrashLogger.debug(TAG, "checkIfDownActivitySkin-->onImageLoadSuccess=" + src
							+ "-->mLoadlistsize=" + list.size());

					String storagename = getImageStorageName(src);
					File file = new File(SEARCH_NAV_ACTIVITYSKIN_PATH);
					// mkdirs runs whenever the path is not an existing directory. Saving is then
					// skipped when getImageStorageName returned "".
					if (!file.isDirectory() || !file.exists()) {
						file.mkdirs();
					}
					if (!TextUtils.isEmpty(storagename)) {
						FileUtils2.saveBitmapAsync(context, SEARCH_NAV_ACTIVITYSKIN_PATH, storagename, bitmap);
					}

					// The refresh fires when src is the only URL left in the pending copy. For
					// example, with [u1, u2], u1's success removes u1, and u2's success then finds
					// a one-item list holding u2, so the refresh action is sent with the model.
					if (list.size() == 1 && list.get(0).equals(src)) {// 最后一张图片下载完成后刷新
						CrashLogger.debug(TAG, "checkIfDownActivitySkin-->actionPerformed-->refresh");
						AppGlobals.currentActivity.onAction(65667107, new Object[]{model});
					}
					// The removal comes after the check so that the last URL is still in the list
					// when it is tested.
					list.remove(src);
				}

				@Override
				public void onImageLoadFinish(String url) {

				}

				@Override
				public void onImageLoadFail(final String url) {

				}
			});
		}
	}

	public static void checkIfDownloadSearchNavLogo(final Context context) {
		if (LOGO_NEED_DOWNLOAD.size() != 0) {
			// Follows the same load-and-save flow as checkIfDownActivitySkin, but keeps no pending
			// copy and sends no refresh once the last image arrives.
			NetClient.getInstance().batchLoadImage(LOGO_NEED_DOWNLOAD, new OnLoadImageListener() {

				@Override
				public void onImageLoadSuccess(String src, Bitmap bitmap, boolean loadFromCache) {

					String storagename = getImageStorageName(src);
					File file = new File(SEARCH_NAV_LOGO_PATH);
					if (!file.isDirectory() || !file.exists()) {
						file.mkdirs();
					}
					FileUtils2.saveBitmapAsync(context, SEARCH_NAV_LOGO_PATH, storagename, bitmap);

				}

				@Override
				public void onImageLoadFinish(String url) {

				}

				@Override
				public void onImageLoadFail(final String url) {

				}
			});
		}
	}
}
