/*
 * Copies the flash switch's checked state into the scan activity's scan configuration. Checked
 * turns the flash on and unchecked turns it off.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo.browser.activity.BarcodeScanActivity;

/**
 * 手机闪光灯开关监听器
 * 
 */
public class FlashToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final BarcodeScanActivity activity;
	
	public FlashToggleListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		BarcodeScanActivity.getScanConfig(this.activity).setFlashOn(isChecked);
	}
}
