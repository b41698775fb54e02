package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;

public final class NativeSupport {

	public static final boolean webpBasicSupported = Build.VERSION.SDK_INT >= 14 &&
			canDecodeImage("data:;base64,UklGRiQAAABXRUJQVlA4IBgAAAAwAQCdASoBAAEAAwA0JaQAA3AA/vv9UAA=");

	public static final boolean webpExtendedSupported = isJellyBeanMr2() &&
			canDecodeImage("data:;base64,UklGRkoAAABXRUJQVlA4WAoAAAAQAAAAAAAAAAAAQUxQSAwAAAABBxAR/Q9ERP8DAABWUDggGAAAADABAJ0BKgEAAQADADQlpAADcAD++/1QAA==");

	public static final boolean webpAlphaSupported = isJellyBeanMr2() &&
			canDecodeImage("data:;base64,UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA==");


	private static boolean isJellyBeanMr2() {
		return Build.VERSION.SDK_INT >= 18;
	}


	private static boolean canDecodeImage(String dataUri) {
		byte[] rawImage = DataUriDecoder.decodeDataUri(dataUri);
		assert rawImage != null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
		} catch(Exception e) {
		}
		return options.outWidth > 0 && options.outHeight > 0;
	}

	public static void loadLibrary(Context context, String libname) {
		System.load(getLibraryDirectory(context) + '/' + System.mapLibraryName(libname));
	}

	/**
	 * Returns the directory where libraries are installed for this
	 * application.
	 */
	private static String getLibraryDirectory(Context context) {
		if(Build.VERSION.SDK_INT >= 9) {
			ApplicationInfo appInfo = context.getApplicationInfo();
			if((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				// System app without updates
				return "/system/lib";
			}
			return appInfo.nativeLibraryDir;
		} else {
			ApplicationInfo appInfo = context.getApplicationInfo();
			if((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				// System app without updates
				return "/system/lib";
			}
			return appInfo.dataDir + "/lib";
		}
	}
}
