package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

public class ApnUtils {
	public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * 判断网络是否可用
	 */
	public static boolean isAnyNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo[] networkInfos = null;
			try {
				networkInfos = connMgr.getAllNetworkInfo();
			} catch (Exception e) {
			}
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean isWifiActive(Context context) {
		boolean isWifiConnect = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = (connectivityManager != null ? connectivityManager
					.getActiveNetworkInfo() : null);
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifiConnect = true;
			}
		} catch (Exception e) {
			CrashLogger.error("NetWorkUtil", e.getMessage());
		}
		return isWifiConnect;
	}

	public static boolean isMobileActive(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;

	}
	
	public static boolean isWapProxy() {
		if (AppGlobals.accountManager == null) {
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) AppGlobals.accountManager
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo mobileNetInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		if (mobileNetInfo != null) {
			String extrainfo = mobileNetInfo.getExtraInfo();
			if (!TextUtils.isEmpty(extrainfo)
					&& (extrainfo.endsWith("wap") || extrainfo.endsWith("WAP"))) {
				if (mobileNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static NetworkType getActiveNetType(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo anet = cm.getActiveNetworkInfo();
				if (anet == null) {
					return NetworkType.NONE;
				} else if (anet.getType() == ConnectivityManager.TYPE_MOBILE) {
					String extrainfo = anet.getExtraInfo();
					if (extrainfo != null) {
						if (extrainfo.contains("wap")) {
							return NetworkType.WAP_AP;
						} else if (extrainfo.contains("WAP")) {
							return NetworkType.WAP_AP;
						} else if ("#777".equals(extrainfo) && "10.0.0.200".equals(Proxy.getDefaultHost())) {
							return NetworkType.WAP_AP;
						}
					}
					return NetworkType.NET_AP;
				} else if (anet.getType() == ConnectivityManager.TYPE_WIFI) {
					return NetworkType.WIFI;
				}
				return NetworkType.UNKNOWN;
			} else {
				return NetworkType.UNKNOWN;
			}
		}
		return NetworkType.UNKNOWN;
	}

	/**
	 * 判断是否为电信的WAP网络
	 */
	public static boolean isWapApn(Context context) {
		try {

			Cursor cursor = context.getContentResolver().query(preferApnUri,
					null, null, null, null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					String user = cursor.getString(cursor.getColumnIndex("user"));
					String apn = cursor.getString(cursor.getColumnIndex("apn"));

					if (!TextUtils.isEmpty(user)
							&& (user.contains("wap") || user.contains("WAP"))) {
						CrashLogger.info("NetWorkUtil", "=====================>电信wap网络");
						return true;
					}
				} finally {
					cursor.close();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 得到当前apn名字
	 */
	public static String getApnName(Context context) {
		try {
			Cursor cursor = context.getContentResolver().query(preferApnUri,
					null, null, null, null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					return cursor.getString(cursor.getColumnIndex("apn"));
				} finally {
					cursor.close();
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
