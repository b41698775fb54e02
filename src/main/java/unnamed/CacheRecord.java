package unnamed;

/**
 * A stored URL check answer (CacheDatabase, NetShieldResultProvider's table).
 */
public class CacheRecord {
    public int type;
    public int status;
}
