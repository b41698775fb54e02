/*
 * Periodic task that starts a ticket date check every 7200000 ms (two hours); run always returns
 * null, so onResult has nothing to handle.
 */
package unnamed;

import android.content.Context;

final class TicketDateConfigItem implements PeriodicTask {
    @Override
    public int getIntervalMillis() {
        return 7200000;
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public Object run(Context context) {
        TrainTicketDateManager.checkNow(context);
        return null;
    }

    @Override
    public String getTag() {
        return "TrainTicketDateManager";
    }
}
