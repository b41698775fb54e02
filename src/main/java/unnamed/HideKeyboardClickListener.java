/*
 * Click handler that hides the soft keyboard, using the login view's window token, and then
 * finishes the owning login activity; bindViews attaches it to the login close button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘并关闭界面的监听
 */
class HideKeyboardClickListener implements View.OnClickListener {

	final LoginActivityBase activity;

	HideKeyboardClickListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.loginView.getWindowToken(), 0);
		activity.finish();
	}

}
