/*
 * Starts barcode scanning in the scan activity as soon as the scan frame reports that it has
 * unfolded.
 */
package unnamed;

import com.qihoo.browser.activity.BarcodeScanActivity;

/**
 * 扫描框展开监听器
 * 
 */
public class ScanUnfoldListener implements ScanUnfoldCallback
{
	final BarcodeScanActivity activity;
	
	public ScanUnfoldListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onUnfold()
	{
		BarcodeScanActivity.invokeStartScanning(this.activity);
	}
}
