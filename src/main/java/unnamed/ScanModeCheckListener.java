/*
 * Passes the id of the newly checked radio button directly to the scan activity, which applies the
 * decoder type for that choice.
 */
package unnamed;

import android.widget.RadioGroup;

import com.qihoo.browser.activity.BarcodeScanActivity;

/**
 * 扫描模式选择监听器
 * 
 */
public class ScanModeCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final BarcodeScanActivity activity;
	
	public ScanModeCheckListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		BarcodeScanActivity.invokeApplyDecoderType(this.activity, checkedId);
	}
}
