/*
 * A named key that owns a list of children whose names start with the group name and a colon;
 * StatPostfixBuilder walks these children to decide which counts to upload and clear.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KeyGroup extends BaseKey {
    private List<SimpleKey> children = new ArrayList<SimpleKey>();

    public KeyGroup(String key, KeyType type) {
        super(key, type);
    }

    public KeyGroup(String key) {
        this(key, KeyType.Plus);
    }

    public SimpleKey addChild(String key, KeyType type) {
        if (key == null) {
            return null;
        } else {
            // The prefix is added only once: "a" and "funcKey_essential001:a" both become
            // "funcKey_essential001:a". An equal child already in the list is not added again, but
            // a new instance is still returned.
            if (!key.startsWith(this.key + ":")) {
                key = this.key + ":" + key;
            }

            SimpleKey child = new SimpleKey(key, type);

            if (!children.contains(child)) {
                children.add(child);
            }

            return child;
        }
    }

    public SimpleKey addChild(String key) {
        return addChild(key, KeyType.Plus);
    }

    /**
     * These five methods all forward to addChild with the Plus type, so looking up a child also
     * registers it.
     */
    public SimpleKey key(String key) { return addChild(key); }

    public SimpleKey create(String key) { return addChild(key); }

    public SimpleKey withValue(String key) { return addChild(key); }

    public SimpleKey build(String key) { return addChild(key); }

    public SimpleKey get(String key) { return addChild(key); }

    public List<SimpleKey> getChildren() {
        return children;
    }
}
