package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weibo API answer holding a list of items, as WeiboJsonParser.parseArray fills it.
 */
public class WeiboStatusList<T> extends WeiboResponse {
    private final List<T> items = new ArrayList<T>();

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    void add(T item) {
        items.add(item);
    }
}
