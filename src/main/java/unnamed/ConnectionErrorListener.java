package unnamed;

/**
 * Told when the free-traffic server rejects a request (codes 811, 812).
 */
public interface ConnectionErrorListener {

    void onError();
}
