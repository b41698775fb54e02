package unnamed;

import android.content.Context;

/**
 * Once the deferred start-up work has run, records the start with the statistics agent, under
 * the install's channel.
 */
public class StartupReporter {
    private static final StartupReporter INSTANCE = new StartupReporter();

    public static StartupReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context) {
        StatAgent.recordEvent(context, "startup", AppGlobals.getSharedManager().getChannel());
    }
}
