/*
 * Handles the reply to a request for the free Wi-Fi download link. Both callbacks first clear the
 * activity's static downloading flag. A response whose data is a JSON object with a non-empty url
 * starts the download. A null response, a missing url, any exception, or a failure callback each
 * show the same download-failed toast.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.browser.activity.BrowserFreeWiFiActivity;

import org.json.JSONObject;
import com.qihoo.browser.R;

public class FreeWifiRequestCallback implements ShareCallback {

	final BrowserFreeWiFiActivity activity;
	
	public FreeWifiRequestCallback(BrowserFreeWiFiActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ShareResult resp) {
		Logger.log("BrowserFreeWiFiActivity", "requestApkUrl onSuccess resp = " + resp);

		try {
			// The flag is cleared before any parsing, so a later exception cannot leave it set.
			BrowserFreeWiFiActivity.setDownloading(false);
			if (resp != null && resp.data != null) {
				// If data is not a JSONObject, the cast throws ClassCastException, which the catch
				// below reports as a failed download.
				JSONObject respData = (JSONObject) resp.data;
				String downUrl = respData.optString("url");
				respData.optString("md5");

				if (!TextUtils.isEmpty(downUrl))
					BrowserFreeWiFiActivity.startFreeWifiDownload(this.activity, downUrl);
				else// 请求失败
					Toast.makeText(this.activity, R.string.free_wifi_download_fail,Toast.LENGTH_LONG).show();

			} else {// 请求失败
				Toast.makeText(this.activity, R.string.free_wifi_download_fail,Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 请求失败
			Toast.makeText(this.activity, R.string.free_wifi_download_fail,Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(int status, String message) {
		BrowserFreeWiFiActivity.setDownloading(false);
		// 请求失败
		Toast.makeText(this.activity, R.string.free_wifi_download_fail,Toast.LENGTH_LONG).show();
	}

}
