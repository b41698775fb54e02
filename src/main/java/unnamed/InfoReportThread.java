/*
 * Builds a report query string on a background thread and sends it through HttpStatusRequester.
 * The query holds two hashed device identifiers, the AppInfo channel part and fixed function
 * parameters. Any exception is printed and swallowed, so a failed report never reaches whoever
 * started the thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;

final class InfoReportThread extends Thread {
	final Context context;
	final AppInfo appInfo;

	InfoReportThread(Context context, AppInfo appInfo) {
		this.context = context;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("http://openbox.mobilem.360.cn/AppStore/info?");
			String imei = UpdateUtils.getImei(context);
			// The m parameter has no leading ampersand, so when the first id is empty the query
			// begins with &m2 or &chpart.
			if (!TextUtils.isEmpty(imei))
				builder.append("m=").append(imei);
			String imei2 = UpdateUtils.getSecondaryImei(context);
			if (!TextUtils.isEmpty(imei2))
				builder.append("&m2=").append(imei2);
			builder.append("&chpart=").append(appInfo.channelPart);
			builder.append("&func=2&param=1");
			// testmode is appended only while UpdateManager reports running tasks, and it carries
			// their count.
			if (UpdateManager.hasRunningTasks()) {
				builder.append("&testmode=" + UpdateManager.getRunningTaskCount());
			}
			HttpStatusRequester.sendRequest(context, builder.toString());
			Log.e(this.getClass().getName(), "正式接口地址 --> "+builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
