package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * The main screen's entry in CallbackHolder: actions raised by settings and free-traffic screens
 * reach the main screen's action router.
 */
public class BrightnessCallback implements ActionHandler {
    final BrowserActivity activity;

    public BrightnessCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object handle(int action, Object... args) {
        return activity.onAction(action, args);
    }
}
