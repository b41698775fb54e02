/*
 * Menu item listener that maps each of three item ids to a static call on the activity held by the
 * owning click handler.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

class PopupMenuItemListener implements OnMenuItemClickListener {
	
	final PopupMenuClickListener owner;
	
	PopupMenuItemListener(PopupMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(int itemId, Object data) {
		// Any other id falls through the switch and does nothing; data is ignored.
		switch (itemId) {
			case 68091907: {
				FreeCenterActivity.runShowUnbindDialog(owner.activity);
				break;
			}
			case 68091908: {
				FreeCenterActivity.runShowHelpPage(owner.activity);
				break;
			}
			case 68091909: {
				FreeCenterActivity.runShowAboutPage(owner.activity);
				break;
			}
		}
	}
}
