/*
 * Forwards clicks on the banner's title to UserExpBanner.openPreference.
 */
package unnamed;

import android.view.View;

class ExpClickListener implements View.OnClickListener {

	final UserExpBanner owner;
	
	ExpClickListener(UserExpBanner owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openPreference();
	}
}
