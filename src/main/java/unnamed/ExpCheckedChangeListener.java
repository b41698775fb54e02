/*
 * Writes each toggle of the banner's checkbox into BrowserSettings as the UX plan flag.
 */
package unnamed;

import android.widget.CompoundButton;

class ExpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final UserExpBanner owner;
	
	ExpCheckedChangeListener(UserExpBanner owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BrowserSettings.getInstance().setUxPlanEnabled(isChecked);
	}
}
