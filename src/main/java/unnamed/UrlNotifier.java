package unnamed;

import android.app.Activity;

/**
 * Tells the browser screen that its tab went back or forward to a page it kept, where no page
 * load reports the new address: the screen shows the tab's current address again (65601575).
 */
class UrlNotifier {

    static void notifyUrl(Activity activity, String url) {
        if (activity instanceof ActionListener) {
            ((ActionListener) activity).onAction(65601575);
        }
    }
}
