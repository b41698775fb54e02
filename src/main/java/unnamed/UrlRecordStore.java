package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The URLs a page load is still waiting on; the main screen drops one when its page has loaded.
 */
public class UrlRecordStore {
    private static final UrlRecordStore INSTANCE = new UrlRecordStore();

    private final Set<String> urls = new HashSet<String>();

    public static UrlRecordStore getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(String url) {
        return urls.contains(url);
    }

    public synchronized void remove(String url) {
        urls.remove(url);
    }
}
