/*
 * Routes messages for the activity passed at construction to the static dispatchMessage, with
 * WeakActivityHandler supplying that owner to onMessage.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.AboutAndFeedbackActivity;

/**
 * Forwards each message to AboutAndFeedbackActivity.dispatchMessage with its owner activity.
 */
public class AboutMessageHandler extends WeakActivityHandler<AboutAndFeedbackActivity> {

    public AboutMessageHandler(AboutAndFeedbackActivity owner) {
        super(owner);
    }

    @Override
    protected void onMessage(AboutAndFeedbackActivity owner, Message msg) {
        // The owner comes from the base class, not a field, so this class holds no activity
        // reference of its own.
        AboutAndFeedbackActivity.dispatchMessage(owner, msg);
    }
}
