package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 有关SharedPreference中的一些工具函数
 */
public class PreferenceUtils {
	/**
	 * 存储数据
	 * 
	 * @param key
	 *            数据项的名称
	 * @param data
	 *            数据项的值
	 */
	public static void putUserData(Context context, String key, Object data) {
		// All user data goes to the QH_SDK_UserData file. Upload limits use QH_SDK_TIMES instead.
		putValue("QH_SDK_UserData", context, key, data);
	}

	@SuppressLint("InlinedApi")
	private static SharedPreferences getPreferences(Context context,
			String preferenceName) {
		SharedPreferences preferences = null;
		// From API 11, MODE_MULTI_PROCESS lets values written by another process be picked up on
		// load.
		if (Build.VERSION.SDK_INT >= 11) {
			preferences = context.getApplicationContext().getSharedPreferences(
					preferenceName, Context.MODE_MULTI_PROCESS);
		} else {
			preferences = context.getApplicationContext().getSharedPreferences(
					preferenceName, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	/**
	 * 存储数据
	 * 
	 * @param preferenceName
	 *            Preference的名称
	 * @param context
	 *            存储上下文
	 * @param key
	 *            数据项的名称
	 * @param data
	 *            数据项的值
	 */
	public static void putValue(String preferenceName, Context context,
			String key, Object data) {
		try {
			SharedPreferences preferences = getPreferences(context,
					preferenceName);
			SharedPreferences.Editor editor = preferences.edit();
			if (data == null) {
				// Android treats putString with null as removing the key.
				editor.putString(key, null);
			} else {
				if (data instanceof String) {
					editor.putString(key, (String) data);
				} else if (data instanceof Integer) {
					editor.putInt(key, (Integer) data);
				} else if (data instanceof Boolean) {
					editor.putBoolean(key, (Boolean) data);
				} else if (data instanceof Float) {
					editor.putFloat(key, (Float) data);
				} else if (data instanceof Long) {
					editor.putLong(key, (Long) data);
				} else {
					// Other types, such as Double, are stored as strings. A later getLong on that
					// key throws, which is caught, and the default is returned.
					editor.putString(key, data.toString());
				}
			}
			// commit writes synchronously, so a read right after sees the new value.
			editor.commit();
		} catch (Exception e) {
			StatAgent.reportError(context, ReportUtils.getStackTraceString(e), "dcsdk");
			e.printStackTrace();
		}
	}


	/**
	 * 读取一个存储数据项，不存在时返回默认值
	 * 
	 * @param key
	 *            需要读取的数据项的名称
	 * @param defaultValue
	 *            数据项不存在时的默认返回值
	 * @return 数据项的值，数据项不存在时返回defaultValue
	 */
	public static String getStringUserData(Context context, String key,
			String defaultValue) {
		String ret = defaultValue;
		ret = getStringValue("QH_SDK_UserData", context, key, defaultValue);
		return ret;

	}

	/**
	 * 读取一个存储数据项，不存在时返回默认值
	 * 
	 * @param preferenceName
	 *            Preference的名称
	 * @param context
	 *            存储上下文
	 * @param key
	 *            需要读取的数据项的名称
	 * @param defaultValue
	 *            数据项不存在时的默认返回值
	 * @return 数据项的值，数据项不存在时返回defaultValue
	 */
	public static String getStringValue(String preferenceName, Context context,
			String key, String defaultValue) {
		String ret = defaultValue;
		try {
			SharedPreferences preferences = getPreferences(context,
					preferenceName);
			ret = preferences.getString(key, defaultValue);
		} catch (Exception e) {
			StatAgent.reportError(context, ReportUtils.getStackTraceString(e), "dcsdk");
		}
		return ret;
	}

	/**
	 * 读取一个存储数据项，不存在时返回默认值
	 * 
	 * @param key
	 *            需要读取的数据项的名称
	 * @param defaultValue
	 *            数据项不存在时的默认返回值
	 * @return 数据项的值，数据项不存在时返回defaultValue
	 */
	public static Long getLongUserData(Context context, String key,
			Long defaultValue) {
		// A null default makes the unboxing in getLong throw. The exception is caught and null is
		// returned.
		Long ret = getLongValue("QH_SDK_UserData", context, key, defaultValue);
		return ret;
	}

	/**
	 * 读取一个存储数据项，不存在时返回默认值
	 * 
	 * @param preferenceName
	 *            Preference的名称
	 * @param context
	 *            存储上下文
	 * @param key
	 *            需要读取的数据项的名称
	 * @param defaultValue
	 *            数据项不存在时的默认返回值
	 * @return 数据项的值，数据项不存在时返回defaultValue
	 */
	public static Long getLongValue(String preferenceName, Context context,
			String key, Long defaultValue) {
		Long ret = defaultValue;
		try {
			SharedPreferences preferences = getPreferences(context,
					preferenceName);
			//获取给定名字的数值，使用默认数值填充
			ret = preferences.getLong(key, defaultValue);
		} catch (Exception e) {
			StatAgent.reportError(context, ReportUtils.getStackTraceString(e), "dcsdk");
			//如果发生异常，需要保证不能导致应用crash，直接返回默认数值即可
		}
		return ret;
	}
	/**
	 * 读取一个存储数据项，不存在时返回默认值 
	 * 
	 * @param key
	 *            需要读取的数据项的名称
	 * @param defaultValue
	 *            数据项不存在时的默认返回值
	 * @return 数据项的值，数据项不存在时返回defaultValue
	 */
	public static Boolean getBooleanUserData(Context context, String key,
			Boolean defaultValue) {
		Boolean ret = getBooleanValue("QH_SDK_UserData", context, key,
				defaultValue);
		return ret;
	}

	/**
	 * 读取一个存储数据项，不存在时返回默认值 
	 * 
	 * @param preferenceName
	 *            Preference的名称
	 * @param context
	 *            存储上下文
	 * @param key
	 *            需要读取的数据项的名称
	 * @param defaultValue
	 *            数据项不存在时的默认返回值
	 * @return 数据项的值，数据项不存在时返回defaultValue
	 */
	public static Boolean getBooleanValue(String preferenceName,
			Context context, String key, Boolean defaultValue) {
		Boolean ret = defaultValue;
		try {
			SharedPreferences preferences = getPreferences(context,
					preferenceName);
			ret = preferences.getBoolean(key, defaultValue);
		} catch (Exception e) {
			StatAgent.reportError(context, ReportUtils.getStackTraceString(e), "dcsdk");
		}
		return ret;
	}

	/**
	 * 删除一个存储数据
	 * 
	 * @param key
	 *            数据项的名称
	 */
	public static void removeUserData(Context context, String key) {
		removeValue("QH_SDK_UserData", context, key);
	}

	/**
	 * 删除一个存储数据
	 * 
	 * @param preferenceName
	 *            Preference的名称
	 * @param context
	 *            存储上下文
	 * @param key
	 *            数据项的名称
	 */
	public static void removeValue(String preferenceName, Context context,
			String key) {
		// Unlike the other helpers, this has no try block, so exceptions reach the caller.
		SharedPreferences preferences = getPreferences(context, preferenceName);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
}
