/*
 * Checks the installed version of one fixed video app package and forwards a video intent to it
 * only when that version is at least 25. A lazily created shared instance serves callers.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class VideoAppHelper {

	private static VideoAppHelper instance;

	public static VideoAppHelper getInstance() {
		if (instance == null) {
			instance = new VideoAppHelper();
		}
		return instance;
	}

	public int getVideoAppVersionCode(Context context) {
		// Stays -1 when the package is missing, so every version check fails.
		int versionCode = -1;
		PackageManager pkManager = context.getPackageManager();
		PackageInfo pkgInfo;
		try {
			pkgInfo = pkManager.getPackageInfo("com.qihoo.video", PackageManager.GET_META_DATA);
			if (pkgInfo != null) {
				versionCode = pkgInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public boolean isVideoAppVersionSupported(Context context) {
		return getVideoAppVersionCode(context) >= 25;
	}

	public void launchVideoIntent(Context context, Intent intent) {
		if (context != null && intent != null) {
			Uri uri = intent.getData();
			if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
				Intent i = new Intent();
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// A missing or older app means the intent is dropped without any error to the
				// caller.
				if (getVideoAppVersionCode(context) >= 25) {
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
