/*
 * Stand-in for the 360 account SDK's form container interface (outside code).
 * The login screen as the account form views see it: where to report results, which page to show
 * and the client's credentials.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

public interface PageContainer {
    ViewCallback getViewCallback();

    ViewCallback getAccountCallback();

    Looper getLooper();

    ClientAuth getClientAuth();

    String getInitUser();

    View getDownSmsView();

    View getDownSmsCaptchaView();

    void showPage(int pagerIndex);

    UiSession getSession();
}
