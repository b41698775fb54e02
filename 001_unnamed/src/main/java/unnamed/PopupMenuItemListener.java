package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

/**
 * Routes menu item ids to the activity's unbind, help and about actions. Any other id is ignored.
 */
class PopupMenuItemListener implements OnMenuItemClickListener {
	
	final PopupMenuClickListener owner;
	
	PopupMenuItemListener(PopupMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onMenuItemClick(int itemId, Object data) {
		switch (itemId) {
			case 68091907: {
				FreeCenterActivity.showUnbindDialogStatic(owner.activity);
				break;
			}
			case 68091908: {
				FreeCenterActivity.showHelpPageStatic(owner.activity);
				break;
			}
			case 68091909: {
				FreeCenterActivity.showAboutPageStatic(owner.activity);
				break;
			}
		}
	}
}
