/*
 * Adapts LoginActivityBase to PageContainer so that embedded views can reach the activity. Both
 * callback getters return the activity itself, and the looper is its main looper. The auth,
 * initial user, session and down-SMS views are read from the activity's fields on each call, so
 * the container works even though it is created before onCreate fills them. showPage forwards to
 * the activity.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

class LoginContainer implements PageContainer {

	final LoginActivityBase activity;

	LoginContainer(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public ViewCallback getViewCallback() {
		return activity;
	}

	@Override
	public ViewCallback getAccountCallback() {
		return activity;
	}

	@Override
	public Looper getLooper() {
		return activity.getMainLooper();
	}

	@Override
	public ClientAuth getClientAuth() {
		return activity.clientAuth;
	}

	@Override
	public String getInitUser() {
		return activity.initUser;
	}

	@Override
	public View getDownSmsView() {
		return activity.downSmsView;
	}

	@Override
	public View getDownSmsCaptchaView() {
		return activity.downSmsCaptchaView;
	}

	@Override
	public void showPage(int pagerIndex) {
		activity.showPage(pagerIndex);
	}

	@Override
	public UiSession getSession() {
		return activity.session;
	}

}
