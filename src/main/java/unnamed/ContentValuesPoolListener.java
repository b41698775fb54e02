/*
 * On release, empties ContentValuesPool's static slot so the next getInstance call creates a new
 * pool.
 */
package unnamed;

class ContentValuesPoolListener implements PlayStateListener {
    final ContentValuesPool pool;

    ContentValuesPoolListener(ContentValuesPool pool) {
        this.pool = pool;
    }

    @Override
    public void onRelease() {
        ContentValuesPool.instance = null;
        pool.listener = null;
    }
}
