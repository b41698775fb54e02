package unnamed;

/**
 * Told the outcome when a page's element-hiding rule has been saved (see AdblockStore.saveRule).
 */
public interface AdblockListener extends ResultCallback<Object> {
}
