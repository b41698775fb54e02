/*
 * Handler that, for message 1, passes the first two results from the holder to the
 * PhoneStateCallback in msg.obj, tagged 0 and 1; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class ResultHandler extends Handler {
    final ResultHolder holder;

    public ResultHandler(final ResultHolder holder) {
		super();
        this.holder = holder;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 1) {
            final PhoneStateCallback psc = (PhoneStateCallback) msg.obj;
            psc.onCallState(ResultHolder.getResults(holder)[0], "", 0);
            psc.onCallState(ResultHolder.getResults(holder)[1], "", 1);
        }
    }
}
