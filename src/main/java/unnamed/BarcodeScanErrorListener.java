package unnamed;

import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.view.BarcodeScanView;
import com.qihoo.browser.R;

/**
 * 扫描错误监听
 * 
 */
public class BarcodeScanErrorListener implements ScanErrorListener
{
	final BarcodeScanActivity activity;
	
	public BarcodeScanErrorListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onScanError(BarcodeScanView view, int errorCode)
	{
		CrashLogger.debug("BarcodeScanActivity", "onError:" + errorCode);
		switch (errorCode)
		{
			case 2:
			case 1:
			{
				if (BarcodeScanActivity.getDialog(this.activity) == null)
				{
					BarcodeScanActivity.setDialog(this.activity, 
							DialogUtil.buildOptionDialog(this.activity, R.string.barcode_camera_error, 
							R.string.barcode_camera_error_tip,
							R.string.barcode_camera_error_ok));
					
					BarcodeScanActivity.getDialog(this.activity).setOnCancelListener(new ScanErrorCancelListener(this));
				}
				BarcodeScanActivity.getDialog(this.activity).show();
				break;
			}
		}
	}
}
