package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 注册页分页滚动监听
 */
class LoginPageScrollListener implements PagedScrollListener {

	final LoginActivityBase activity;

	LoginPageScrollListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int oldX, int oldY, int newX) {
	}

	@Override
	public void onScrollBegin(int oldId, int newId, boolean isUserSelect) {
		activity.suppressSlide = true;
		activity.slideTo(oldId, newId);
	}

	@Override
	public void onScrollEnd(int oldId, int newId, boolean isUserSelect) {
		if (activity.suppressSlide) {
			activity.suppressSlide = false;
		} else {
			if (activity.loginView != null) {
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity.loginView.getWindowToken(), 0);
			}
			activity.slideTo(oldId, newId);
		}
	}

	@Override
	public void onScrollIdle(int id, boolean isUserSelect) {
	}

}
