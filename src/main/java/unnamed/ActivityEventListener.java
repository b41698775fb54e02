package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * The main screen's listener on the EventCenter: events posted there reach its action router.
 */
public class ActivityEventListener implements ActionListener {
    final BrowserActivity activity;

    public ActivityEventListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onAction(int actionId, Object... params) {
        return activity.onAction(actionId, params);
    }
}
