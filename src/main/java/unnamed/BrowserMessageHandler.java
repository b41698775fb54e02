/*
 * Callback-based handler that routes each message to BrowserActivity.handleCallbackMessage with
 * its owner. The public constructor ignores its ConstructorMarker argument and delegates to the
 * private constructor.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.BrowserActivity;

public class BrowserMessageHandler extends WeakActivityHandler<BrowserActivity> {
    public BrowserMessageHandler(Handler.Callback callback, BrowserActivity owner, ConstructorMarker marker) {
        this(callback, owner);
    }

    private BrowserMessageHandler(Handler.Callback callback, BrowserActivity owner) {
        super(callback, owner);
    }

    @Override
    protected void onMessage(BrowserActivity owner, Message msg) {
        BrowserActivity.handleCallbackMessage(owner, msg);
    }
}
