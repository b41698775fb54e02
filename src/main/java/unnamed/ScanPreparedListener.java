/*
 * Runs once the scan view is prepared. If the scan frame is already unfolded, scanning starts
 * immediately. Otherwise it attaches the activity's unfold progress listener and starts the unfold
 * animation.
 */
package unnamed;

import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.view.BarcodeScanView;

/**
 * 扫描准备完成监听器
 * 
 */
public class ScanPreparedListener implements ScanSuccessListener
{
	final BarcodeScanActivity activity;
	
	public ScanPreparedListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onScanSuccess(BarcodeScanView view)
	{
		CrashLogger.debug("BarcodeScanActivity", "onPrepared");
		if (BarcodeScanActivity.getUnfoldView(this.activity).getState() == FoldState.UNFOLDED)
		{
			BarcodeScanActivity.invokeStartScanning(this.activity);
		}
		else
		{
			// The listener is set before startUnfold, so progress callbacks from the animation are
			// received from the start.
			BarcodeScanActivity.getUnfoldView(this.activity).setOnUnfoldProgressListener(BarcodeScanActivity.getUnfoldProgressListener(this.activity));
			BarcodeScanActivity.getUnfoldView(this.activity).startUnfold();
		}
	}
}
