package unnamed;

/**
 * Reports a value under a statistics key (for example the install channel), through the event
 * statistics.
 */
public class ErrorReporter {

    public static void report(Object key, String value) {
        UmengEventManager.getInstance().onEventWithName(AppGlobals.appContext, String.valueOf(key), value);
    }
}
