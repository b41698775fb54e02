/*
 * Click handler that opens a menu popup under the balance layout and attaches an item listener
 * that routes menu choices back to the activity.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;

public class PopupMenuClickListener implements View.OnClickListener {

	final FreeCenterActivity activity;

	public PopupMenuClickListener(FreeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MenuPopup menuPopupwindow = new MenuPopup(activity);
		int[] location = new int[2];
		// getLocationInWindow fills location with the view's x and y in window coordinates; only y
		// is used below.
		FreeCenterActivity.getBalanceLayout(activity).getLocationInWindow(location);
		// Show the menu just below the balance layout
		int y = location[1] + FreeCenterActivity.getBalanceLayout(activity).getHeight();
		menuPopupwindow.showAt(activity, y, 0);
		// The item listener keeps this handler so it can reach the activity when an item is
		// chosen.
		menuPopupwindow.setItemListener(new PopupMenuItemListener(this));
	}
}
