/*
 * Responds to one event id by having the activity restore its phone input; every event returns
 * null, whether it matched or not.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class ReloadEventCallback implements ActionHandler {
    final FreeBindPhoneActivity activity;

    public ReloadEventCallback(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object handle(int eventId, Object... args) {
        if (eventId == 68091912) {
            FreeBindPhoneActivity.accessRestorePhoneInput(this.activity);
        }
        return null;
    }
}
