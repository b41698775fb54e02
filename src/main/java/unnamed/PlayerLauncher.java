/*
 * Singleton that opens the player activity for a stream URL. It builds a page URL from the given
 * URL, a type and the current quality, wraps it in a PlayInfo and sends that as the playInfo
 * intent extra. init stores the application context, the device id and a shortened app version.
 * Seeking and pausing are always reported as unsupported.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.video.QihooPlayerActivity;

import java.util.Map;

public class PlayerLauncher {
	public static boolean enabled = false;

	/**
	 * volatile works with the double-checked lock in getInstance so other threads see a fully
	 * built instance.
	 */
	private static volatile PlayerLauncher instance;
	private String versionName = "";
	private Quality quality = Quality.NORMAL;
	private Context context;
	private String appName;
	private String deviceId;

	private PlayerLauncher() {}

	public static PlayerLauncher getInstance() {
		if (instance == null) {
			synchronized (PlayerLauncher.class) {
				if (instance == null) {
					instance = new PlayerLauncher();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		Map<String,String> info= AppVersionInfo.getAppInfo(context);
		versionName=info.get("versionName");
		appName=info.get("appName");
		if (TextUtils.isEmpty(versionName))
			versionName = "1.0";
		else
			versionName = formatVersion(versionName);
		this.context = context.getApplicationContext();
		deviceId = SystemInfo.getDeviceId(context);
	}

	/**
	 * Each dot-separated part longer than one character is cut to its first character, so 10.2.35
	 * becomes 1.2.3. A version made only of dots splits to nothing, and its first character is
	 * returned.
	 */
	private String formatVersion(String version) {
		Log.e("", "checkVersionFormat():" + version);
		String[] ver = version.split("\\.");
		if (ver == null || ver.length == 0) {
			version = version.substring(0, 1);
			return version;
		}
		StringBuilder sb = new StringBuilder();
		for (String v : ver) {
			if (v.length() > 1) {
				sb.append(v.charAt(0));
			} else {
				sb.append(v);
			}
			sb.append(".");
		}
		if (sb.length() != 0)
			sb.deleteCharAt(sb.length() - 1);
		version = sb.length() == 0 ? "1.0" : sb.toString();
		return version;
	}

	void launchPlayer(PlayInfo playInfo, Activity ctx) {

		//启动Activity
		Intent intent = new Intent();
		intent.putExtra("playInfo", playInfo);
		intent.setClass(ctx, QihooPlayerActivity.class);
		ctx.startActivity(intent);
	}

	public void play(String url, Activity ctx) {

		playWithType(url, "other", ctx);

	}

	public void playWithType(String url, String type, Activity ctx) {
		// An empty or null URL launches nothing.
		if (!TextUtils.isEmpty(url)) {
			PlayInfo playInfo = new PlayInfo();
			int state = 0;
			long duration = 0;
			playInfo.setState(state);
			playInfo.setDuration(duration);

			playInfo.setPageUrl(buildUrl(url, type));

			launchPlayer(playInfo, ctx);

		}
	}

	String buildUrl(String url, String type) {
		// A missing type falls back to other. The URL goes into the query as given, followed by
		// the quality value, such as normal.
		if (TextUtils.isEmpty(type)) {
			type = "other";
		}
		return "http://stream.player.example/movie/" + type + "?url=" + url
				+ "&quality=" + quality.getValue();
	}

	public boolean canSeek() {
		return false;
	}

	public boolean canPause() {
		return false;
	}

	public static boolean isSupported() {
		return LibraryLoader.isArmSupported();
	}
}
