/*
 * Lazily created singleton that decides per URL whether sliding is allowed. The constructor reads
 * a list of URL substrings from a fixed file once. getSlideFlags computes the answer synchronously
 * on a cache miss, and prefetch does the same through SlideBlacklistTask. Results go into a cache
 * capped at 100 URLs and evicted first-in-first-out through the order list. A missing or
 * unreadable file makes both lookups do nothing.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SlideBlacklist {
    private static SlideBlacklist instance;
    /**
     * Maps each URL to a two-element array holding canSlide and false. No code here changes the
     * second element.
     */
    private ConcurrentHashMap<String, boolean[]> cache;
    /**
     * Cache keys in insertion order, guarded by its own monitor in putCache.
     */
    private ArrayList<String> order;
    /**
     * Null when the file is missing or reading fails. getSlideFlags then returns null and prefetch
     * does nothing.
     */
    private String[] urls;

    static {
        instance = null;
    }

    private SlideBlacklist() {
        this.urls = null;
        this.cache = new ConcurrentHashMap();
        this.order = new ArrayList();
        loadList();
    }

    public static SlideBlacklist getInstance() {
        if (instance == null) {
            instance = new SlideBlacklist();
        }
        return instance;
    }

    private void loadList() {
        File file = new File(getListPath());
        if (file.exists() && file.isFile()) {
            BufferedReader br = null;
            FileReader fr = null;
            try {
                List<String> tmp = new ArrayList();
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String line;
                for (line = br.readLine(); line != null; line = br.readLine()) {
                    // Blank lines are skipped, but kept lines are not trimmed, so surrounding
                    // spaces become part of the substring that must match.
                    if (!TextUtils.isEmpty(line.trim())) {
                        tmp.add(line);
                    }
                }
                this.urls = new String[tmp.size()];
                tmp.toArray(this.urls);
            } catch (Exception e) {
                CrashLogger.debug(SlideBlacklist.class.getSimpleName(), Logger.getStackTrace(e));
            } finally {
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void prefetch(String url) {
        if (this.urls != null && this.urls.length > 0 && !TextUtils.isEmpty(url) && !"about:blank".equals(url) && !this.cache.containsKey(url)) {
            try {
                // Calls fetchSlideFlags directly instead of starting the task, so the lookup runs
                // on the caller's thread. Any exception is swallowed.
                new SlideBlacklistTask(this, url).fetchSlideFlags(new Void[0]);
            } catch (Exception e) {
            }
        }
    }

    public boolean[] getSlideFlags(String url) {
        if (this.urls == null || this.urls.length <= 0 || TextUtils.isEmpty(url) || "about:blank".equals(url)) {
            return null;
        }
        if (!this.cache.containsKey(url)) {
            putCache(url, canSlide(url));
        }
        return this.cache.get(url);
    }

    final boolean canSlide(String url) {
        if (this.urls == null || this.urls.length <= 0) {
            return true;
        }
        for (String value : this.urls) {
            if (url.contains(value)) {
                return false;
            }
        }
        return true;
    }

    final void putCache(String url, boolean canSlide) {
        synchronized (this.order) {
            // Checked again under the lock, so concurrent callers cannot append the same URL to
            // order twice.
            if (!this.cache.containsKey(url)) {
                int size = this.order.size();
                // evict the oldest entry once 100 urls are cached
                if (size >= 100) {
                    // Example: with 100 URLs cached, adding one more first removes order[0] from
                    // both the map and the list, so the size stays at 100.
                    this.cache.remove(this.order.get(0));
                    this.order.remove(0);
                }
                this.order.add(url);
                boolean[] values = new boolean[]{canSlide, false};
                this.cache.put(url, values);
            }
        }
    }

    public String getListPath() {
        return "/data/data/com.qihoo.freebrowser/files/can_not_slide_list";
    }
}
