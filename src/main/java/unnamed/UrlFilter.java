package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stops a page from being reloaded in a loop: a url opened more than MAX_LOADS times within
 * WINDOW_MS is refused. checkUrl answers {allowed, alerted}; the caller sets alerted once it has
 * told the user, so the alert shows once per burst.
 */
public class UrlFilter {
    private static final int MAX_LOADS = 10;
    private static final long WINDOW_MS = 5000L;
    private static final UrlFilter INSTANCE = new UrlFilter();

    private static final class Record {
        long start;
        int count;
        final boolean[] info = new boolean[]{true, false};
    }

    private final Map<String, Record> records = new HashMap<String, Record>();

    public static UrlFilter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean[] checkUrl(String url) {
        if (url == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (Iterator<Record> it = records.values().iterator(); it.hasNext(); ) {
            if (now - it.next().start > WINDOW_MS) {
                it.remove();
            }
        }
        Record record = records.get(url);
        if (record == null) {
            record = new Record();
            record.start = now;
            records.put(url, record);
        }
        record.count++;
        record.info[0] = record.count <= MAX_LOADS;
        return record.info;
    }
}
