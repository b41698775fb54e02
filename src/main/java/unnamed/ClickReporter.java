/*
 * Sends a click report through the loaded plugin's "clickFunction" and logs the returned code. The
 * target URL is built from a server URL and an app name, and each is replaced by the value saved
 * in user preferences when one exists. setAppName updates both the static field and the
 * preference.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.iface.RequestEvent;

import java.util.Map;

public class ClickReporter {

	private static String appNameKey = "appname";
	private static String hostNameKey = "hostname";
	private static String serverUrl = "http://stats.example";
	private static String productPath = "msl";
	private static String appName = "unknow";
	private static String functionImage = "function.gif";

	/**
	 * A saved server URL is used only if it starts with "http". Saved values overwrite the static
	 * fields, so they stay in effect for later calls made without a context. The result has the
	 * form <server>/msl/<app>/function.gif.
	 */
	private static String buildUrl(Context context) {
		if (context != null) {
			try {
				String savedServerUrl = PreferenceUtils.getStringUserData(context, hostNameKey, null);
				String savedAppName = PreferenceUtils.getStringUserData(context, appNameKey, null);
				if (!TextUtils.isEmpty(savedServerUrl) && savedServerUrl.startsWith("http"))
					serverUrl = savedServerUrl;
				if (!TextUtils.isEmpty(savedAppName))
					appName = savedAppName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return serverUrl + "/" + productPath + "/" + appName + "/" + functionImage;
	}

	public static void setAppName(Context ctx, String name) {
		if (!TextUtils.isEmpty(name)) {
			appName = name;
			PreferenceUtils.putUserData(ctx, appNameKey, name);
		}
	}

	/**
	 * No extra info is sent, and the retry count is 0.
	 */
	public static int report(Context context, String version, RequestEvent event) {
		return doReport(context, version, null, event, 0);
	}

	/**
	 * Codes 0, -1 to -9 and -111 get fixed messages; any other code is written into the message.
	 * Everything is logged under the tag "EC".
	 */
	private static void logResult(Context context, String funcUrl, int resultCode) {
		String resultStr;
		switch (resultCode) {
		case 0:
			resultStr = "打点成功! url=" + funcUrl;
			break;
		case -1:
			resultStr = "打点失败:无效参数! url=" + funcUrl;
			break;
		case -2:
			resultStr = "打点失败:加密上行包出错! url=" + funcUrl;
			break;
		case -3:
			resultStr = "打点失败:解析返回报文出错! url=" + funcUrl;
			break;
		case -4:
			resultStr = "打点失败:内存溢出! url=" + funcUrl;
			break;
		case -5:
			resultStr = "打点失败:没有对称密钥，需要先执行V6协商! url=" + funcUrl;
			break;
		case -6:
			resultStr = "打点失败:对称密钥过期，需要重新用V6协商! url=" + funcUrl;
			break;
		case -7:
			resultStr = "打点失败:用户取消! url=" + funcUrl;
			break;
		case -8:
			resultStr = "打点失败:网络查询失败! url=" + funcUrl;
			break;
		case -9:
			resultStr = "打点失败:反向验证失败! url=" + funcUrl;
			break;
		case -111:
			resultStr = "打点失败:未知错误! url=" + funcUrl;
			break;
		default:
			resultStr = "打点失败:未知异常! code=" + resultCode + ";url=" + funcUrl;
			break;
		}
		Log.d("EC", resultStr);
	}

	private static int doReport(Context context, String version, Map<String, String> extInfo, RequestEvent event, int retryCount) {
		try {
			PluginLoader loader = PluginLoader.getInstance(context);
			// The event's parameter type is looked up by name inside the plugin, and the returned
			// Integer is unboxed.
			int result = ((Integer) loader.invoke("clickFunction", new Class[] { Context.class, String.class, String.class, Map.class, loader.getClassByName("getIFace"), Integer.class },
					context, buildUrl(context), version, extInfo, event, retryCount)).intValue();
			// buildUrl runs again for the log line, reading preferences a second time.
			logResult(context, buildUrl(context), result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// Any Exception or Error ends here with -111, which logResult treats as unknown.
		return -111;
	}
}
