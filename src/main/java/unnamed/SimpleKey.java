/*
 * A concrete DottingKey that KeyGroup.addChild creates as group children; it adds nothing beyond
 * constructors.
 */
package unnamed;

public class SimpleKey extends DottingKey {
    /**
     * The one-argument form uses KeyType.Plus.
     */
    public SimpleKey(String key) {
        this(key, KeyType.Plus);
    }

    public SimpleKey(String key, KeyType type) {
        super(key, type);
    }

}
