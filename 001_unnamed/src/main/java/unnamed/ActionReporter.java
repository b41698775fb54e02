package unnamed;

/**
 * Holds the one handler that hears the phone-binding events (68091912: the SMS code was read,
 * 68091913: the dual-SIM info is ready). report(handler) puts it in place, report(null) clears it.
 */
public class ActionReporter {
    private static final ActionReporter INSTANCE = new ActionReporter();
    private ActionHandler reporter;

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    public void report(ActionHandler handler) {
        this.reporter = handler;
    }

    public ActionHandler getReporter() {
        return reporter;
    }
}
