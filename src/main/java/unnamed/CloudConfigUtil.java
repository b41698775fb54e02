/*
 * Helpers for cloud-delivered configuration kept in the app's private files directory. Config
 * bytes come from a file there when one exists, otherwise from a bundled asset; storeParcel and
 * WelcomeImageListener write to the same getConfigFile path, so a stored copy takes over from the
 * asset. The welcome-page switch combines a preference flag with a start/end time window. A URL
 * helper appends device and build query parameters.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.VideoPlayPageRegularModel;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CloudConfigUtil {
	
	/**
	 * True only when the preference flag is set and the current time falls inside the configured
	 * window; both checks always run.
	 */
	public static boolean isCloudConfigActive() {
		boolean visible = CustomPrefs.getInstance().isWelcomePageVisible();
		boolean inRange = isWithinTimeRange();
		return visible && inRange;
	}
	/**
	 * Returns false when either bound is empty or unparsable, or when the current time is outside
	 * the window. Both bounds are inclusive: with start "1000" and end "5000", a clock reading of
	 * 5000 ms gives true.
	 */
	private static boolean isWithinTimeRange() {
		String start = CustomPrefs.getInstance().getWelcomePagePeriodStart();
		String end = CustomPrefs.getInstance().getWelcomePagePeriodEnd();
		boolean withinRange = false;
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			try {
				// Dates may be given as yyyy-MM-dd or as milliseconds
				if (start.contains("-")) {
					// A date string becomes epoch milliseconds at the start of that day in the
					// default time zone, so a date-only end bound closes at the beginning of that
					// day.
					start = "" + (new SimpleDateFormat("yyyy-MM-dd")).parse(start).getTime();
				}
				if (end.contains("-")) {
					end = "" + (new SimpleDateFormat("yyyy-MM-dd")).parse(end).getTime();
				}
				long now = Calendar.getInstance().getTimeInMillis();
				if (now >= Long.parseLong(start)
						&& now <= Long.parseLong(end)) {
					withinRange = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return withinRange;
	}

	/**
	 * Assumes url already carries a query string, since every appended part starts with "&". With
	 * both flags false, the result is url plus the fixed prd value, wid and device_os; chl and
	 * verc are added only when their flags are set.
	 */
	public static String appendStatParams(String url,boolean appendChannel,boolean isVersion) {
		return (new StringBuffer(url)).append("&prd=360androidbrowser").append(appendChannel ? "&chl=" + SystemInfo.channelId
				: "").append(isVersion ? "&verc=" + SystemInfo.versionName : "").append("&wid=" + SystemInfo.verifyId).append("&device_os=" + android.os.Build.VERSION.RELEASE).toString();
	}
	
	/**
	 * Returns null when the config bytes are missing or empty, or when unmarshalling or model
	 * creation fails. An out-of-memory error is also turned into null, after it is reported and
	 * logged.
	 */
	public static VideoPlayPageRegularModel loadVideoPlayPageModel(
			Context context) {
		VideoPlayPageRegularModel model = null;
		byte bytes[] = readConfigBytes(context, "videoplaypageregular.json");
		if (bytes != null && bytes.length > 0) {
			Parcel parcel = Parcel.obtain();
			try {
				parcel.unmarshall(bytes, 0, bytes.length);
				// unmarshall leaves the read position at the end of the data, so it is rewound
				// before the creator reads.
				parcel.setDataPosition(0);
				model = VideoPlayPageRegularModel.CREATOR
						.createFromParcel(parcel);
				parcel.recycle();
				return model;
			} catch (Exception exception) {
				parcel.recycle();
				exception.printStackTrace();
			} catch (OutOfMemoryError outOfMemoryError) {
				parcel.recycle();
				UmengEventManager.getInstance().reportOom(context);
				FileLog.appendLog("parseVideoPlayPageRegularModel : OOM",
						outOfMemoryError);
			}
		}

		return null;
	}

	/**
	 * Any exception while opening or reading yields null. A failure to close the stream also
	 * yields null, even after a full read.
	 */
	public static byte[] readConfigBytes(Context context, String fileName) {
		InputStream inputStream = null;
		byte bytes[];
		try {
			File file = getConfigFile(context, fileName);
			if (file.exists()) {
				inputStream = new FileInputStream(file);
			} else {
				// No stored copy yet, so the bundled default under navigation_config is used.
				inputStream = context.getAssets().open(
						"navigation_config/" + fileName);
			}
			bytes = FileUtils2.readStreamToBytes(inputStream);
		} catch (Exception exception) {
			exception.printStackTrace();
			bytes = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioException) {
					ioException.printStackTrace();
					bytes = null;
				}
			}
		}
		return bytes;
	}

	//获取配置文件路径
	public static File getConfigFile(Context context, String fileName) {
		return new File(context.getFilesDir(), fileName);
	}

	/**
	 * Loads the single URL through the network client's batch image loader; WelcomeImageListener
	 * saves a successful result under fileName.
	 */
	public static void downloadWelcomeImage(final Context context,
			String imageUrl, final String fileName) {
		List<String> list = new ArrayList<String>();
		list.add(imageUrl);
		NetClient.getInstance().batchLoadImage(list,
				new WelcomeImageListener(context,fileName));
	}

	//存储Parcel打包的数据
	public static void storeParcel(Context context, Parcel parcel, String fileName) {
		// Writes the parcel's marshalled bytes to the files-directory path that readConfigBytes
		// checks first; a failed write is only logged.
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		byte bytes[] = parcel.marshall();
		File file = getConfigFile(context, fileName);
		if (!FileUtils2.writeBytesToFile(bytes, file.getAbsolutePath())) {
			CrashLogger.error("cloudconfig", "store parcel to " + fileName + " failed, why?");
		}
	}
	/**
	 * False for null or empty input; otherwise an exact string match against one fixed image URL.
	 */
	public static boolean isDefaultImageUrl(String imageUrl) {
		return !TextUtils.isEmpty(imageUrl)
				&& imageUrl.equals("http://p0.images.example/t01cba3069560303ebd.png");
	}


}
