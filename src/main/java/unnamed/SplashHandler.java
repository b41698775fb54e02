/*
 * Runs on the looper that was current when it was built; a message whose what is 1 starts the
 * browser from the splash activity, and other values do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.SplashActivity;

public class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    public SplashHandler(SplashActivity splashActivity) {
        super();
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                SplashActivity.startBrowserFrom(this.splashActivity);
                break;
        }
    }
}
