package unnamed;

/**
 * Holds the one handler that hears the phone-binding events (68091912: the SMS code was read,
 * 68091913: the dual-SIM info is ready). report(handler) puts it in place, report(null) clears it.
 * The handler is the one CallbackHolder holds: the bind screen sets it there and these events
 * reach it.
 */
public class ActionReporter {
    private static final ActionReporter INSTANCE = new ActionReporter();

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    public void report(ActionHandler handler) {
        CallbackHolder.getInstance().setCallback(handler);
    }

    public ActionHandler getReporter() {
        return CallbackHolder.getInstance().getCallback();
    }
}
