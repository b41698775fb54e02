package unnamed;

import java.util.List;

/**
 * What a cloud tab/visit load gives back: errno 0 on success (2006 for a bad account, -2 without
 * network) and the groups to show, one per device or day, each a list of (title, url) pairs.
 */
public class CloudTabGroup {
    public int errno;
    public List<Category> categories;

    public static class Category {
        public String name;
        public List<NamePair> items;
    }
}
