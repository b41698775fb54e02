package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the free-traffic and portal diagnostics while a problem record is running (enabled),
 * for RecordSubmitTask to upload once the user agreed; emptied after a successful upload.
 */
public class DebugReporter {

    /** A problem record is running; callers report only then. */
    public static volatile boolean enabled = false;
    /** The user agreed to upload the record. */
    public static volatile boolean agreed = false;

    /** Oldest lines are dropped beyond this many characters. */
    private static final int MAX_LENGTH = 64 * 1024;

    private static DebugReporter instance;

    private final StringBuilder log = new StringBuilder();

    public static synchronized DebugReporter getInstance() {
        if (instance == null) {
            instance = new DebugReporter();
        }
        return instance;
    }

    public synchronized void report(String message, String action) {
        log.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(action).append(": ").append(message).append('\n');
        if (log.length() > MAX_LENGTH) {
            log.delete(0, log.length() - MAX_LENGTH);
        }
    }

    public synchronized String getLog() {
        return log.toString();
    }

    public synchronized void onUploaded() {
        log.setLength(0);
    }
}
