/*
 * Routes messages posted by SafeCenterScanTask: what 3004 goes to handleAnimationMessage and what
 * 3005 goes to handleScoreMessage. Every message is dropped while getScoreText returns null, and
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.SafeCenterActivity;

public class SafeCenterHandler extends Handler {
    final SafeCenterActivity activity;

    public SafeCenterHandler(SafeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (SafeCenterActivity.getScoreText(this.activity) != null) {
            if (msg.what == 3005) {
                SafeCenterActivity.handleScoreMessage(this.activity, msg);
            } else if (msg.what == 3004) {
                SafeCenterActivity.handleAnimationMessage(this.activity, msg);
            }
        }
    }
}
