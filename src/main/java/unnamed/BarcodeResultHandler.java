package unnamed;

import android.os.Handler;
import android.os.Message;

import android.view.Gravity;
import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo360.barcode.libs.BarcodeInfo;
import com.qihoo.browser.R;

/**
 * 扫描结果处理器
 * 
 */
public class BarcodeResultHandler extends Handler
{
	final BarcodeScanActivity activity;

	public BarcodeResultHandler(BarcodeScanActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 3:
				BarcodeInfo barcodeInfo = (BarcodeInfo) msg.obj;
				int decodeType = msg.arg1;
				if (decodeType == 2)
				{
					BarcodeScanActivity.getLoadingDialog(this.activity).hide();
					BarcodeScanActivity.getScanView(this.activity).setAutoPrepareMode(true);
					if (barcodeInfo == null)
					{
						ToastManager.getInstance().setGravity(Gravity.CENTER, 0, 0);
						ToastManager.getInstance().showToast(this.activity, R.string.barcode_tips_return_error);
						BarcodeScanActivity.getScanView(this.activity).startPreview();
					}
					else
					{
						BarcodeScanActivity.invokeHandleScanResult(this.activity, decodeType, barcodeInfo);
					}
				}
				else if (decodeType == 4)
				{
					if (barcodeInfo == null)
					{
						BarcodeScanActivity.getScanView(this.activity).restartPreview();
					}
					else
					{
						BarcodeScanActivity.invokeHandleScanResult(this.activity, decodeType, barcodeInfo);
					}
				}
				break;
			case 4:
				ToastManager.getInstance().showToast(this.activity, R.string.barcode_tips_return_finish);
				this.activity.finish();
		}
	}

}
