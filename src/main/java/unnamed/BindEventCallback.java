/*
 * Action handler that reacts to a single event type, 68091912, by calling handleSimEvent on its
 * activity; every call, whether or not the event matches, returns null.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class BindEventCallback implements ActionHandler {

    final FreeBindPhoneActivity activity;

    public BindEventCallback(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public Object handle(int eventType, Object... data) {
        if (eventType == 68091912) {
            FreeBindPhoneActivity.handleSimEvent(activity);
        }
        return null;
    }
}
