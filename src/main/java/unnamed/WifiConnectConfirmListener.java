/*
 * Handles confirmation of the scanned Wi-Fi network. It dismisses the dialog, shows a tip toast,
 * starts a WifiConnectTask with the system WifiManager and the scanned network settings, and then
 * finishes the scan activity.
 */
package unnamed;

import com.google.zxing.client.result.WifiParsedResult;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;

import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.R;

/**
 * WIFI连接确认按钮点击监听
 * 
 */
public class WifiConnectConfirmListener implements DialogInterface.OnClickListener
{
	final BarcodeScanActivity activity;
	final WifiParsedResult wifiConfig;

	public WifiConnectConfirmListener(BarcodeScanActivity activity, WifiParsedResult wifiConfig)
	{
		this.activity = activity;
		this.wifiConfig = wifiConfig;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The null check keeps the connection step running even when no dialog instance is passed.
		if (dialog != null)
		{
			dialog.dismiss();
		}
		ToastManager.getInstance().showToast(this.activity, R.string.barcode_info_connect_valid_key_tip);
		WifiManager wifiManager = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
		new WifiConnectTask(wifiManager).execute(this.wifiConfig);
		// execute only starts the task, so the activity finishes without waiting for the
		// connection result.
		this.activity.finish();
	}
}
