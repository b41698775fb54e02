/*
 * Runs when the scan frame's fold animation finishes. If the scanner was launched from the
 * launcher, it first goes to the home screen. In every case it then closes the scan activity.
 */
package unnamed;

import com.qihoo.browser.activity.BarcodeScanActivity;

/**
 * 折叠结束监听器
 * 
 */
public class FoldFinishListener implements FoldFinishCallback
{
	final BarcodeScanActivity activity;
	
	public FoldFinishListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFoldFinish()
	{
		CrashLogger.debug("BarcodeScanActivity", "onFoldFinish");
		if (BarcodeScanActivity.isLaunchedFromLauncher(this.activity))
		{
			BarcodeScanActivity.invokeGoHome(this.activity);
		}
		this.activity.finish();
	}
}
