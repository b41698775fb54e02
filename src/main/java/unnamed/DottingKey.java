package unnamed;

/**
 * A statistics ("dotting") key that DottingRecorder counts and DottingStorage saves: base keys
 * (basedk_only...) and essential keys (funcKey_essential...) go to SharedPreferences, function keys
 * (funcKey_ext...) to the dotting table.
 */
public class DottingKey extends BaseKey {
    /** The stored key string, the same as key. */
    public final String name;

    public DottingKey(String key) {
        this(key, KeyType.Plus);
    }

    public DottingKey(String key, KeyType type) {
        super(key, type);
        this.name = key;
    }

    public boolean isBase() {
        return isBasedOnly();
    }

    public boolean isFunction() {
        return isExtension();
    }
}
