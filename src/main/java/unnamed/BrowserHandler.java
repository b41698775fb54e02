/*
 * Handler on a given looper that passes each message to BrowserActivity.handleMainMessage,
 * together with the owner that WeakActivityHandler supplies.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.qihoo.browser.BrowserActivity;

public class BrowserHandler extends WeakActivityHandler<BrowserActivity> {
    public BrowserHandler(Looper looper, BrowserActivity owner) {
        super(looper, owner);
    }

    @Override
    protected void onMessage(BrowserActivity owner, Message msg) {
        BrowserActivity.handleMainMessage(owner, msg);
    }
}
