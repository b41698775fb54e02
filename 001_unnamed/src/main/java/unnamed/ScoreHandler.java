package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.SafeCenterActivity;

/** Hands the safe center's score (3005) and ring animation (3004) messages to the screen. */
public class ScoreHandler extends Handler {
    final SafeCenterActivity activity;

    public ScoreHandler(SafeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3005) {
            SafeCenterActivity.handleScoreMessage(activity, msg);
        } else if (msg.what == 3004) {
            SafeCenterActivity.handleAnimationMessage(activity, msg);
        }
    }
}
