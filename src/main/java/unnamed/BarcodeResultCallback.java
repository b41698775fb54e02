/*
 * Relays each decode result from the scanner to the scan activity's handler, so the result is
 * processed on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo360.barcode.libs.BarcodeInfo;

/**
 * 扫描结果回调
 * 
 */
public class BarcodeResultCallback implements DecodeCallback
{
	final BarcodeScanActivity activity;
	
	public BarcodeResultCallback(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(int type, BarcodeInfo barcodeInfo) 
	{
		// The message uses what=3, carries the decode type in arg1 and the BarcodeInfo in obj, and
		// leaves arg2 at 0.
		Message.obtain(BarcodeScanActivity.getHandler(this.activity), 3, type, 0, barcodeInfo).sendToTarget();
	}
}
