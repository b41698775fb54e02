package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weibo API answer holding a list of items.
 */
public class WeiboStatusList extends WeiboResponse {
    private final List<WeiboStatus> items = new ArrayList<WeiboStatus>();

    public int size() {
        return items.size();
    }

    public WeiboStatus get(int index) {
        return items.get(index);
    }

    void add(WeiboStatus status) {
        items.add(status);
    }
}
